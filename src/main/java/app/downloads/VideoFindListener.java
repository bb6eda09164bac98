/*
 * Receives the catalog lookup for DownloadRequestJob and chooses how the download proceeds.
 * onError reports a failure at once. onVideo starts a new handler thread on the job and does the
 * rest there: it checks that offline playback is allowed, requires DASH sources, and builds a
 * one-source copy of the video from the first https DASH source it finds. The job's license flag,
 * Widevine presence and rental length then select a rental license, a purchase license or a direct
 * download after updating the stored record. Each path that ends here calls reportFailure,
 * countDown or startDownload.
 */
package app.downloads;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import logging.Logger;
import app.offline.CatalogResult;
import app.offline.DownloadStore;

import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public final class VideoFindListener extends VideoListener {

    public final DownloadRequestJob requestJob;

    public VideoFindListener(DownloadRequestJob job) {
        this.requestJob = job;
    }

    @Override
    public final void onError(String error) {
        // Any lookup error, for either id type, ends the job as a failure.
        Logger.LOG.debug("[" + requestJob.getThreadId() + "]onDownloadFindVideo: " + "Error: " + error);

        // failed to find video, report the failure
        DownloadRequestJob.reportFailure(requestJob, error);
    }

    /*
     * This sets up the requestJob so it can request a downloadVideo.
     */
    @Override
    public final void onVideo(Video video) {

        // A new thread is started each time a video arrives; its Looper carries the posted work
        // below.
        requestJob.downloadThread = new HandlerThread("downloadVideoThread");
        requestJob.downloadThread.start();

        Handler requestJobHandler = new Handler(requestJob.downloadThread.getLooper());
        requestJobHandler.post(new Runnable() {
            @Override
            public void run() {

                // make sure offline playback is allowed
                if (!video.isOfflinePlaybackAllowed()) {
                    DownloadRequestJob.reportFailure(requestJob, "OFFLINE PLAYBACK IS NOT ALLOWED FOR VIDEO");
                    return;
                }

                // create a custom dash video that only holds a single secure source
                Video customDashVideo = null;
                boolean hasWidevineDrm = false;
                // Only DASH sources are considered; a video without them fails below.
                SourceCollection dashSources = video.getSourceCollections().get(DeliveryType.DASH);
                if (dashSources != null) {
                    for (Source source : dashSources.getSources()) {
                        // check for a widevine DRM key system
                        hasWidevineDrm = source.hasKeySystem("com.widevine.alpha");

                        // find a secure url
                        if (!TextUtils.isEmpty(source.getUrl())) {
                            String protocol = source.getUrl().subSequence(0, 5).toString();
                            if (protocol.equals("https")) {
                                // The copy keeps the original properties and cue points but only
                                // this one source.
                                Set<Source> sourcesSet = new HashSet<>(1);
                                sourcesSet.add(source);

                                SourceCollection newSourceCollection = new SourceCollection(dashSources.getProperties(), sourcesSet);
                                Set<SourceCollection> sourceCollectionSet = new HashSet<>(1);
                                sourceCollectionSet.add(newSourceCollection);

                                customDashVideo = new Video(video.getProperties(), sourceCollectionSet, video.getCuePoints());
                                // After the break, hasWidevineDrm describes the chosen https
                                // source; without one it reflects the last source checked.
                                hasWidevineDrm = source.hasKeySystem("com.widevine.alpha");
                                break;
                            }
                        }
                    }
                } else {
                    // Fails before any license or record work is done.
                    DownloadRequestJob.reportFailure(requestJob, "NO DASH SOURCES");
                    return;
                }

                // license handlers
                if (requestJob.hasLicense && hasWidevineDrm && requestJob.rentalDuration > 0) {
                    // get a widevine rental license
                    Logger.LOG.debug("[" + requestJob.getThreadId() + "]" + "Requesting rental license");
                    // Falls back to the original video when no https DASH source was found.
                    Video videoForLicense = customDashVideo != null ? customDashVideo : video;
                    requestJob.requestRentalLicense(videoForLicense);
                } else if (requestJob.hasLicense && hasWidevineDrm) {
                    // get a purchase license
                    Logger.LOG.debug("[" + requestJob.getThreadId() + "]" + "Requesting purchase license");
                    Video videoForLicense = customDashVideo != null ? customDashVideo : video;
                    requestJob.requestPurchaseLicense(videoForLicense);
                } else {
                    // finally, try to get this video
                    DownloadStore store = requestJob.offlineDatabase.getDownloadInfoDao();
                    // Looked up by content id and configured account, matching the placeholder
                    // inserted by onRunJob.
                    CatalogResult catalogResult = store.findByContentId(requestJob.videoId, requestJob.accountId);
                    if (catalogResult == null) {
                        // With no record the job is released without downloading.
                        requestJob.countDown();
                        return;
                    }
                    catalogResult.videoId = video.getId();
                    // -1 play duration marks a download without a license-bound play limit.
                    catalogResult.playDuration = -1;
                    // Example: rentalDuration 72 sets expiryTime to now plus 72 hours; 0 or -1
                    // stores -1, which ExpiredDownloadJob treats as no expiry.
                    if (requestJob.rentalDuration > 0) {
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.HOUR, requestJob.rentalDuration);
                        catalogResult.expiryTime = cal.getTimeInMillis();
                    } else {
                        catalogResult.expiryTime = -1;
                    }
                    requestJob.offlineDatabase.getDownloadInfoDao().insert(catalogResult);
                    // The single-source copy is downloaded when one was built, otherwise the
                    // original video.
                    DownloadRequestJob.startDownload(requestJob, customDashVideo != null ? customDashVideo : video);
                }
            }
        });
    }
}
