package params;

/**
 * What SuppressionHelper.createStrategy returns.
 */
public interface StatementParams {
}
