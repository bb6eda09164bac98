package params;

/**
 * The StatementParams that SuppressionHelper.createStrategy creates.
 */
public final class DefaultStatementParams implements StatementParams {
}
