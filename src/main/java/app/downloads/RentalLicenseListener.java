/*
 * Handles the result of a rental license request made by DownloadRequestJob. On
 * "odrmLicenseAcquired" it writes the asset id, expiry and play duration to the stored record and
 * continues with startDownload. The four license error types report a failure, and any other event
 * type is only logged.
 */
package app.downloads;

import logging.Logger;
import app.offline.CatalogResult;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Video;

import java.util.Calendar;

public final class RentalLicenseListener implements EventListener {

    public final Calendar expiryCalendar;
    public final long durationMillis;
    public final DownloadRequestJob requestJob;

    public RentalLicenseListener(DownloadRequestJob job, Calendar expiryCalendar, long durationMillis) {
        this.requestJob = job;
        this.expiryCalendar = expiryCalendar;
        this.durationMillis = durationMillis;
    }

    @Override
    public void processEvent(Event event) {
        // Read before the switch; only the acquired branch uses it.
        Video video = (Video) event.properties.get("video");
        switch (event.getType()) {
            case "odrmLicenseAcquired":
                Logger.LOG.debug("[" + requestJob.getThreadId() + "]" + "requestRentalLicense: have license");
                // Found by content id and configured account, the same keys the placeholder record
                // was inserted with.
                CatalogResult catalogResult = requestJob.offlineDatabase.getDownloadInfoDao().findByContentId(requestJob.videoId, requestJob.accountId);
                if (catalogResult == null) {
                    // With no record the job is released without a download or a failure event.
                    requestJob.countDown();
                    return;
                }
                catalogResult.videoId = video.getId();
                // The expiry from the calendar built in requestRentalLicense, for example now plus
                // 48 hours for rentalDuration 48.
                catalogResult.expiryTime = expiryCalendar.getTimeInMillis();
                catalogResult.playDuration = durationMillis;
                requestJob.offlineDatabase.getDownloadInfoDao().insert(catalogResult);
                DownloadRequestJob.startDownload(requestJob, video);
                break;
            case "odrmLicenseNotAvailable":
            case "odrmSourceNotFound":
            case "odrmPlaybackNotAllowed":
            case "odrmLicenseError":
                Logger.LOG.debug(requestJob.getJobTag(), "[" + requestJob.getThreadId() + "]" + "requestRentalLicense: error getting license: "
                    + event.getType());
                DownloadRequestJob.reportFailure(requestJob, "FAILED TO GET LICENSE");
                break;
            default:
                // Unhandled events do not call countDown, so the job keeps waiting for a later
                // event.
                Logger.LOG.error(requestJob.getJobTag(), "[" + requestJob.getThreadId() + "]" + "requestRentalLicense: Unable to handle event "
                    + event.getType());
                break;
        }
    }
}
