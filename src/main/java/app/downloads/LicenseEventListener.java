/*
 * Handles DRM license events from the player SDK for one DownloadRequestJob. When a license is
 * acquired it writes the video's real id to the stored record, resets both byte counts to -1 and
 * hands off to DownloadRequestJob.startDownload. Four license error types report a failure through
 * the job, and any other event is only logged as an error.
 */
package app.downloads;

import app.offline.CatalogResult;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Video;
import logging.Logger;

public final class LicenseEventListener implements EventListener {

  public final DownloadRequestJob request;

  public LicenseEventListener(DownloadRequestJob request) {
    this.request = request;
  }

  @Override public final void processEvent(Event event) {

    // Read for every event, though only the acquired branch uses it.
    Video video = (Video) event.properties.get("video");

    switch (event.getType()) {
      case "odrmLicenseAcquired": {

        Logger.channel.debug("[" + request.getThreadId() + "]" + "requestPurchaseLicense: have license");
        CatalogResult record = request.offlineDatabase.getDownloadInfoDao().findByContentId(request.videoId, request.accountId);
        // With no stored record there is nothing to download, so the job's latch is counted down
        // and no download starts.
        if (record == null) {
          request.countDown();
        }
       /* Set the videoId to the actual videoId,
        * set bytes downloaded and total bytes to -1. */
        else {
          record.videoId = video.getId();
          record.bytesDownloaded = -1;
          record.sizeBytes = -1;
          request.offlineDatabase.getDownloadInfoDao().insert(record);
          DownloadRequestJob.startDownload(request, video);
        }
      }
      break;
      // All four error types share one branch that logs the event type and reports the same
      // failure message.
      case "odrmLicenseNotAvailable":
      case "odrmSourceNotFound":
      case "odrmPlaybackNotAllowed":
      case "odrmLicenseError": {
        Logger.channel.debug("download_request", "[" + request.getThreadId() + "]" + "requestPurchaseLicense: error getting license: " + event.getType());
        DownloadRequestJob.reportFailure(request, "FAILED TO GET LICENSE");
      }
      break;
      default: {
        Logger.channel.error("download_request", "[" + request.getThreadId() + "]" + "requestPurchaseLicense: Unable to handle event " + event.getType());
      }
      break;
    }
  }
}
