package download;

/**
 * Receives the result of an offline catalog lookup (a CatalogResult, or a list of them), on the main thread.
 */
public interface ListCallback {
    void onResult(Object result);
}
