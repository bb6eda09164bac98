/*
 * Queues a video for offline download and blocks the job until the request settles. onRunJob reads
 * options from the extras, inserts a placeholder record, posts a queued event and asks the catalog
 * to look the video up with a VideoFindListener. That listener, and the rental or purchase license
 * listener it may start, end in startDownload or reportFailure, and each of those calls countDown
 * once to release onRunJob's wait on its one-slot latch. createEventEmitter hooks SDK "error"
 * events into reportFailure as well. The option fields are public because these listener classes
 * read them.
 */
package app.downloads;

import android.os.HandlerThread;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import logging.Logger;
import app.offline.CatalogResult;
import app.offline.DownloadConfig;
import app.offline.DownloadManager2;
import download.DownloadEvent;

import com.brightcove.backer.bgs.offline.sdk.service.DownloadProgressService;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.model.Video;
import com.evernote.android.job.Job;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class requests the download of a video
 */
public final class DownloadRequestJob extends DownloadJob {

    /**
     * -1 means unset. onRunJob() overwrites each of these from the extras.
     */
    public int maxBitrate = -1;
    /**
     * Only when this is true and the chosen DASH source has a Widevine key system does
     * VideoFindListener request a license.
     */
    public boolean hasLicense = false;
    /**
     * Rental length in hours; above zero it sets the license and record expiry, otherwise the
     * rental license falls back to 24 hours.
     */
    public int rentalDuration = -1;
    public int playableDuration = -1;
    public JSONObject offlineExtras;
    public String accountId;
    /**
     * Defaults to true and keeps that value unless the "override_cellular_pref" extra says
     * otherwise.
     */
    public boolean allowCellular = true;
    public boolean isReferenceId = false;
    public boolean downloadCaptions = false;
    /**
     * When captions are wanted and this is false, startDownload requests media format tracks
     * instead of downloading.
     */
    public boolean tracksRequested = false;
    /**
     * Created by VideoFindListener.onVideo; the lookup result is handled on this thread, not on
     * the job's Looper.
     */
    public HandlerThread downloadThread;

    @Override
    protected final Result onRunJob(Params params) {
        prepareDownload(params);

        // Re-read with an empty default, so videoId here is never null even when prepareDownload
        // set it to null.
        videoId = params.getExtras().getString("contentItemId", "");
        maxBitrate = params.getExtras().getInt("extraMaxBitrate", -1);
        rentalDuration = params.getExtras().getInt("extraRentalDuration", -1);
        playableDuration = params.getExtras().getInt("extraPlayableDuration", -1);
        hasLicense = params.getExtras().getBoolean("extraHasLicense", false);
        allowCellular = params.getExtras().getBoolean("override_cellular_pref", allowCellular);
        isReferenceId = params.getExtras().getBoolean("extraIsReferenceId", false);
        downloadCaptions = params.getExtras().getBoolean("extraDownloadCaptions", false);
        try {
            // A missing extra yields "" and a JSONException, leaving offlineExtras null so the
            // record's extras column is not set.
            offlineExtras = new JSONObject(params.getExtras().getString("extraOfflineExtras", ""));
        } catch (JSONException ex) {
            // no usable extras, leave them unset
        }

        // Uses the catalog that prepareDownload built from the stored or extra credentials.
        offlineCatalog.setMobileDownloadAllowed(allowCellular);
        // The configured account id, used by the listeners for every record lookup.
        accountId = DownloadManager2.getConfig().accountId;

        String videoId = this.videoId;
        String videoName = this.videoName;
        // This local accountId shadows the field and holds the video cloud account id stored on
        // the record.
        String accountId = this.cloudAccountId;
        String policyKey = cloudPolicyKey;
        CatalogResult catalogResult = new CatalogResult();
        catalogResult.contentId = videoId;
        catalogResult.name = videoName;
        catalogResult.cloudAccountId = accountId;
        catalogResult.cloudPolicyKey = policyKey;
        DownloadConfig config = DownloadManager2.getConfig();
        catalogResult.environment = config.environment;
        catalogResult.accountId = config.accountId;
        catalogResult.requestTime = System.currentTimeMillis();
        catalogResult.downloaded = false;
        // Same status value as the DownloadEvent posted right after the insert.
        catalogResult.status = 3;
        catalogResult.active = true;
        if (offlineExtras != null) {
            catalogResult.extras = offlineExtras.toString();
        }

        // Insert the placeholder entry in the database
        offlineDatabase.getDownloadInfoDao().insert(catalogResult);

        // Post that we're queued for download
        EventBus.getDefault().post(new DownloadEvent(3, this.videoId));

        Logger.LOG.debug("[" + getThreadId() + "]onDownloadAuth: finding video");

        // Fetch the video by id via catalog
        Map<String, String> videoFields = new HashMap<>();
        Logger.LOG.debug("[" + getThreadId() + "]onDownloadFindVideoById: ref:" + this.videoId);
        VideoFindListener findListener = new VideoFindListener(DownloadRequestJob.this);
        // Reference ids and plain video ids use different catalog lookups; both report to the same
        // listener.
        if (isReferenceId) {
            offlineCatalog.findVideoByReferenceID(this.videoId, findListener);
        } else {
            offlineCatalog.findVideoByID(this.videoId, findListener);
        }
        // The lookup continues asynchronously. onVideo posts its work to downloadThread rather
        // than this Looper; the job ends when startDownload or reportFailure counts down.
        try {
            // One countDown from startDownload, reportFailure or a listener that finds no record
            // ends this wait.
            downloadLatch.await();
        } catch (InterruptedException e) {
            Logger.LOG.error(e.toString());
        }
        Looper.myLooper().quitSafely();
        return Result.SUCCESS;
    }

    /**
     * Runs on the listener's thread; it either defers to a track query or starts the download and
     * releases the job's latch.
     */
    public static void startDownload(DownloadRequestJob job, Video video) {
        if (job.downloadCaptions && !job.tracksRequested) {
            // The job is released later by the code that handles the track result, not by this
            // call.
            job.offlineCatalog.getMediaFormatTracksAvailable(video, new MediaFormatResultListener(job, video));
        } else {
            Logger.LOG.debug("[" + job.getThreadId() + "]onDownloadVideo: " + "Downloading..");
            // A positive cap is applied to the catalog before downloading; the -1 default leaves
            // the bitrate unchanged.
            if (job.maxBitrate > 0) {
                job.offlineCatalog.setVideoBitrate(job.maxBitrate);
                Logger.LOG.info("DownloadRequestJob set max bitrate to " + job.maxBitrate);
            }

            // A throwing downloadVideo is reported as a failure, which releases the latch, and the
            // record is not set to status 3.
            try {
                job.offlineCatalog.downloadVideo(video);
            } catch (Exception ex) {
                Logger.LOG.error("Exception attempting to download video: %s", ex.getLocalizedMessage());
                ex.printStackTrace();
                reportFailure(job, ex.toString());
                return;
            }

            // Looked up by asset id, which the rental and no-license paths write into the record's
            // videoId before calling here.
            CatalogResult catalogResult = job.offlineDatabase.getDownloadInfoDao().findByVideoCloudAssetId(video.getId(), job.accountId);
            if (catalogResult != null) {
                catalogResult.status = 3;
                job.offlineDatabase.getDownloadInfoDao().insert(catalogResult);
                // Announces the queued state again with progress reset to 0 so listeners show an
                // empty bar.
                DownloadEvent event = new DownloadEvent(3, job.videoId);
                event.progress = 0;
                EventBus.getDefault().post(event);
            }

            // start the progress service monitor
            DownloadProgressService.start(job.getContext());
            // Releases onRunJob's wait; the download itself continues in the SDK.
            job.countDown();
        }
    }

    /**
     * Logs, starts a LicenseCheckRunnable on a new thread, posts status 5 and releases the job's
     * latch; several failures for one job release it only once.
     */
    public static void reportFailure(DownloadRequestJob job, String error) {
        Logger.LOG.error("[" + job.getThreadId() + "]onDownloadFailed: Error " + error);
        new Thread(new LicenseCheckRunnable(job)).start();
        // post failure
        EventBus.getDefault().post(new DownloadEvent(5, job.videoId));
        job.countDown();
    }

    /**
     * Worked numbers: rentalDuration 48 and playableDuration 0 give an expiry of now plus 48 hours
     * and a play duration of 86,400,000 ms, the 24-hour default.
     */
    void requestRentalLicense(Video video) {
        Calendar expiry = Calendar.getInstance();
        if (rentalDuration > 0) {
            expiry.add(Calendar.HOUR, rentalDuration);
        } else {
            expiry.add(Calendar.HOUR, 24);
        }
        long playDuration;
        if (playableDuration > 0) {
            playDuration = TimeUnit.HOURS.toMillis(playableDuration);
            Logger.LOG.info("Setting play duration of download to " + playDuration);
        } else {
            playDuration = TimeUnit.HOURS.toMillis(24);
        }
        Logger.LOG.debug("[" + getThreadId() + "]requestRentalLicense");
        offlineCatalog.requestRentalLicense(video, expiry.getTime(), playDuration,
            new RentalLicenseListener(this, expiry, playDuration));
    }

    /**
     * Purchase licenses carry no expiry; LicenseEventListener handles the result.
     */
    void requestPurchaseLicense(Video video) {
        Logger.LOG.debug("[" + getThreadId() + "]requestPurchaseLicense");
        offlineCatalog.requestPurchaseLicense(video, new LicenseEventListener(this));
    }

    @Override
    public final int getLatchCount() {
        // A single countDown from any path ends the job.
        return 1;
    }

    @Override
    public final EventEmitter createEventEmitter() {
        return new EventEmitterImpl() {
            @Override
            public void emit(String eventType, Map<String, Object> eventProperties) {
                // Only "error" events with an error_code are turned into failures; every event is
                // still passed on to the base emitter.
                if ("error".equals(eventType) && eventProperties != null && eventProperties.containsKey("error_code")) {
                    String err = (String)eventProperties.get("error_code");
                    Logger.LOG.debug("[" + getThreadId() + "]" + "onError: " + err);
                    reportFailure(DownloadRequestJob.this, err);
                }
                super.emit(eventType, eventProperties);
            }
        };
    }

    @Override
    public final String getJobTag() {
        return "download_request";
    }

    /**
     * Used only to tag log lines with the thread doing the work.
     */
    public final long getThreadId() {
        return Thread.currentThread().getId();
    }

}
