/*
 * Deletes offline videos whose expiry time has passed and re-arms itself about once a day.
 * onRunJob loads the records in download state 4 for the configured account. For each one whose
 * positive expiry is at or before now, it stores status 6, tells a catalog built from that
 * record's credentials to delete the video, and posts status 6 for the content id. The next check
 * is scheduled only when some records were found. The latch count is 0 and this job never waits on
 * it.
 */
package app.downloads;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import download.DownloadEvent;
import logging.Logger;
import app.offline.CatalogResult;
import app.offline.DownloadManager2;

import com.brightcove.player.model.Video;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This class handles deletions of expired videos
 */
public final class ExpiredDownloadJob extends DownloadJob {

    public static void scheduleExpiryCheck() {
        // Example: the job runs between 86,400,000 ms and 86,520,000 ms after scheduling.
        long refreshDuration = TimeUnit.DAYS.toMillis(1);
        long windowDuration = TimeUnit.MINUTES.toMillis(2);

        Logger.LOG.debug("Scheduling a job to run 1 day in the future");

        JobRequest.Builder builder = new JobRequest.Builder("download_expired");
        builder.setExecutionWindow(refreshDuration, refreshDuration + windowDuration);
        builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        builder.setRequirementsEnforced(true);
        // One pending check at a time: a new schedule replaces the queued one.
        builder.setUpdateCurrent(true);
        builder.build().schedule();
    }

    @Override
    protected final Result onRunJob(Params params) {
        prepareDownload(params);

        // Only records in state 4 are checked, so records in any other state are never expired
        // here.
        List<CatalogResult> records = offlineDatabase.getDownloadInfoDao().findByDownloadState(
            4, DownloadManager2.getConfig().accountId);

        if (records != null && records.size() > 0) {
            Logger.LOG.debug("There are " + records.size() + " records to check");
            for (CatalogResult record : records) {
                long expiry = record.expiryTime;
                // The current time is read again in the test below, so the logged value can differ
                // slightly from the one compared.
                Logger.LOG.debug("Expiry: " + expiry + ", current time: " + System.currentTimeMillis());
                // -1 indicates no expiry
                if (expiry > 0 && expiry <= System.currentTimeMillis()) {
                    // something is expired, delete the files
                    record.status = 6;
                    // Status 6 is stored before the SDK delete, so the record keeps that status
                    // even if the delete does not go through.
                    offlineDatabase.getDownloadInfoDao().insert(record);
                    String deleteVideoId = record.videoId;
                    // Each record gets its own catalog because records may belong to different
                    // cloud accounts.
                    offlineCatalog = DownloadManager2.createCatalog(getContext(), record.cloudAccountId, record.cloudPolicyKey);
                    Logger.LOG.debug("Telling SDK to delete video '" + deleteVideoId + "'");
                    offlineCatalog.deleteVideo(deleteVideoId);
                    // Posted with the content id, not the video id passed to the SDK.
                    EventBus.getDefault().post(new DownloadEvent(6, record.contentId));
                }
            }
            // re-schedule checking in 24 hours
            scheduleExpiryCheck();
        } else {
            // No reschedule happens on this path, so an empty result stops the daily check until
            // something schedules it again.
            Logger.LOG.debug("No records to check");
        }
        Looper.myLooper().quitSafely();
        return Result.SUCCESS;
    }

    @Override
    public final void onDownloadDeleted(Video video) {
        Logger.LOG.debug("Deleted expired video '" + video.getId() + "'");
    }

    @Override
    public final int getLatchCount() {
        // Zero slots, so countDown here never has anything to release.
        return 0;
    }

    @Override
    public final String getJobTag() {
        return "download_expired";
    }

}
