/*
 * Holds one DownloadRequestJob and, when run, settles that job's stored download record. It finds
 * the record through the job's offlineDatabase, using the job's videoId and accountId.
 */
package app.downloads;

import app.offline.CatalogResult;
import app.offline.DownloadManager2;

public final class LicenseCheckRunnable implements Runnable {

  public final DownloadRequestJob request;

  public LicenseCheckRunnable(DownloadRequestJob request) {
    this.request = request;
  }

  @Override
  public final void run() {
  /* Mark the download record as failed when the manager is enabled,
    * otherwise remove the record. */
    CatalogResult record = request.offlineDatabase.getDownloadInfoDao().findByContentId(request.videoId, request.accountId);
    DownloadManager2 manager = DownloadManager2.instance;
    if (record != null && manager != null && manager.enabled) {
      record.status = 5;
      request.offlineDatabase.getDownloadInfoDao().insert(record);
    } else {
      // A missing record is left alone: nothing is saved or deleted.
      if (record != null) {
        request.offlineDatabase.getDownloadInfoDao().delete(record);
      }
    }
  }
}
