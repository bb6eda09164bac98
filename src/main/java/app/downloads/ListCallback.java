package app.downloads;

/**
 * Receives the result of a background lookup of the download records (a list, or one record).
 */
public interface ListCallback {
    void onResult(Object result);
}
