/*
 * Base for the download jobs: each subclass's onRunJob calls prepareDownload, starts an
 * offline-SDK operation and then blocks on downloadLatch until a listener callback or a failure
 * path calls countDown. prepareDownload gives the worker thread a Looper, reads the content id
 * from the job extras, loads the stored record, sizes the latch from getLatchCount() and, when
 * credentials are known, builds a catalog with this job registered as its download listener.
 * Subclasses supply the tag and latch count, and may override the canceled, deleted and paused
 * callbacks. The other callbacks are final and only log.
 */
package app.downloads;

import android.os.Looper;
import android.text.TextUtils;

import logging.Logger;
import app.offline.CatalogResult;
import app.offline.DownloadManager2;

import com.brightcove.backer.bgs.offline.sdk.database.OfflineDatabase;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.offline.MediaDownloadable;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This class is the base of any jobs that are needed to start/modify a download
 */
public abstract class DownloadJob extends Job implements MediaDownloadable.DownloadEventListener {

    /**
     * Built fresh on each prepareDownload with getLatchCount() slots; onRunJob waits on it and
     * countDown() releases it.
     */
    public CountDownLatch downloadLatch;
    public OfflineDatabase offlineDatabase;
    public OfflineCatalog offlineCatalog;
    /**
     * Stored row for the content id under the configured account, or null when no row exists yet.
     */
    public CatalogResult downloadRecord;
    /**
     * Content id from the "contentItemId" extra; may be null when the extra is absent.
     */
    public String videoId;
    public String videoName;
    /**
     * Taken from downloadRecord when one exists, otherwise from the job extras; both must be
     * non-empty for a catalog to be built.
     */
    public String cloudAccountId;
    public String cloudPolicyKey;

    /**
     * Schedules a download job
     * @param tag Job tag
     * @param videoId Video id to download
     */
    public static void scheduleJob(String tag, String videoId) {
        // Only the content id is carried in the extras, so jobs scheduled here get null for the
        // name and credential extras read in prepareDownload.
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("contentItemId", videoId);
        try {
            JobRequest.Builder builder = new JobRequest.Builder(tag);
            // The job may start between 1 ms and 5000 ms after scheduling.
            builder.setExecutionWindow(1, TimeUnit.SECONDS.toMillis(5));
            builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
            // With requirements enforced, the job waits for a connected network rather than
            // running anyway.
            builder.setRequirementsEnforced(true);
            builder.setExtras(extras);
            builder.build().schedule();
        } catch (Exception e) {
            // Scheduling errors are logged and swallowed; the caller gets no signal that nothing
            // was queued.
            Logger.LOG.error("Exception scheduling abstract job with tag %s: %s",  tag, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the latch count that should be used
     * @return Latch count, used for calls to {@link DownloadJob#countDown()}
     */
    public abstract int getLatchCount();

    /**
     * Call this to complete a download job. Call this when the last needed function returns
     */
    public final void countDown() {
        // Once the count is zero, further countDown calls leave it at zero, so a second release
        // from another path has no effect.
        this.downloadLatch.countDown();
        Logger.LOG.info("CountDownLatch.countdown() called for " + getJobTag() + ", countdown is now at " + downloadLatch.getCount());
    }

    /**
     * Overridable hook for the emitter passed to the catalog; DownloadRequestJob overrides it to
     * turn SDK error events into failures.
     */
    public EventEmitter createEventEmitter() {
        return new EventEmitterImpl();
    }

    public final void prepareDownload(Params params) {
        // Looper.prepare throws if the thread already has a Looper, so it is only called when none
        // exists; subclasses end with quitSafely on this Looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        videoId = params.getExtras().getString("contentItemId", null);
        videoName = params.getExtras().getString("contentItemName", null);
        offlineDatabase = DownloadManager2.getInstance();
        downloadLatch = new CountDownLatch(getLatchCount());
        Logger.LOG.info("New countDownLatch created for " + getJobTag() + " with initial count of " + downloadLatch.getCount());
        // The lookup uses the configured account id, not the video cloud account id.
        downloadRecord = offlineDatabase.getDownloadInfoDao().findByContentId(videoId, DownloadManager2.getConfig().accountId);
        if (downloadRecord != null) {
            cloudAccountId = downloadRecord.cloudAccountId;
            cloudPolicyKey = downloadRecord.cloudPolicyKey;
        } else {
            cloudAccountId = params.getExtras().getString("extraVideoCloudAccountId", null);
            cloudPolicyKey = params.getExtras().getString("extraVideoCloudPolicyKey", null);
        }
        // When either credential is empty, offlineCatalog is not assigned here and no listener is
        // registered.
        if (!TextUtils.isEmpty(cloudAccountId) && !TextUtils.isEmpty(cloudPolicyKey)) {
            offlineCatalog = DownloadManager2.createCatalog(getContext(), cloudAccountId, cloudPolicyKey, createEventEmitter());
            // Registering this job routes the SDK download callbacks below to it, which is how the
            // overriding subclasses reach countDown.
            offlineCatalog.addDownloadEventListener(this);
        }

    }

    public abstract String getJobTag();

    @Override
    public void onDownloadCanceled(Video video) {
        Logger.LOG.debug("Download Job: " + getJobTag() + " onDownloadCanceled");
    }

    /**
     * Final, so no subclass can release the latch on completion, progress, failure, request or
     * start; these callbacks only log.
     */
    @Override
    public final void onDownloadCompleted(Video video, DownloadStatus status) {
        Logger.LOG.debug("Download Job: " + getJobTag() + " onDownloadCompleted");
    }

    @Override
    public void onDownloadDeleted(Video video) {
        Logger.LOG.debug("Download Job: " + getJobTag() + " onDownloadDeleted");
    }

    @Override
    public final void onDownloadFailed(Video video, DownloadStatus status) {
        Logger.LOG.debug("Download Job: " + getJobTag() + " onDownloadFailed");
    }

    @Override
    public void onDownloadPaused(Video video, DownloadStatus downloadStatus) {
        Logger.LOG.debug("Download Job: " + getJobTag() + " onDownloadPaused");
    }

    @Override
    public final void onDownloadProgress(Video video, DownloadStatus downloadStatus) {
        Logger.LOG.debug("Download Job: " + getJobTag() + " onDownloadProgress");
    }

    @Override
    public final void onDownloadRequested(Video video) {
        Logger.LOG.debug("Download Job: " + getJobTag() + " onDownloadRequested");
    }

    @Override
    public final void onDownloadStarted(Video video, long l, Map<String, Serializable> map) {
        Logger.LOG.debug("Download Job: " + getJobTag() + " onDownloadStarted");
    }

}
