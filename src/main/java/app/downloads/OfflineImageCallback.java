/*
 * Handles the result of saving one download's tile image. Failure only logs the URL and the error
 * text. Success looks up the download record by content ID and the configured account ID. It then
 * stores the saved path in the record's image map under the key offlineExtraImageURL and passes
 * the record back to insert. If no record matches, the path is dropped without a log.
 */
package app.downloads;

import app.image.ImageDownloadTask;
import app.offline.CatalogResult;
import app.offline.DownloadManager2;
import app.offline.DownloadStore;
import logging.Logger;

import java.util.HashMap;

/**
 * Where a download's tile image was saved: kept in the download record's image map (the files a cancel or delete
 * removes with the record).
 */
public final class OfflineImageCallback implements ImageDownloadTask.DownloadCallback {
    public final String contentId;
    public final String url;
    public final String directory;
    public final String fileName;

    public OfflineImageCallback(String contentId, String url, String directory, String fileName) {
        this.contentId = contentId;
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(String errorText) {
        Logger.LOG.error("Unable to save the offline image %s: %s", url, errorText);
    }

    @Override
    public void onSuccess(String path) {
        // The store and the account ID are read from the DownloadManager2 singleton at the moment
        // of success, not when the callback was built.
        DownloadStore store = DownloadManager2.getInstance().getDownloadInfoDao();
        CatalogResult record = store.findByContentId(contentId, DownloadManager2.getConfig().accountId);
        if (record != null) {
            // A record may come back with no map, so one is created before the put.
            if (record.offlineImageMap == null) {
                record.offlineImageMap = new HashMap<>();
            }
            // A second success for the same record overwrites the earlier path, since the key is
            // fixed.
            record.offlineImageMap.put("offlineExtraImageURL", path);
            store.insert(record);
        }
    }
}
