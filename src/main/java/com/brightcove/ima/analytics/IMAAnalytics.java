/*
 * Collects timing, counters and ad metadata for ad insight events, and reads the current ad from
 * the IMA player wrapper each time an insight is built. Callers stamp wall-clock times through the
 * setters: setAdPodRequestStartTime before setAdsPodRequestMs, and setAdLoadedTimeMs before
 * setAdsAdStartTime. startAdInsightTimerTasks runs a once-per-second task that counts play seconds
 * and viewable seconds and emits adViewableImpression once per ad. finishAdInsightsTimerTasks
 * stops that work, and resetAdInsightValues clears the per-ad counters. The synchronized methods
 * and the timer task lock this same instance, so counters and currentAd change under one lock.
 */
package com.brightcove.ima.analytics;

import android.util.Log;
import android.view.View;

import ads.Ad;
import ads.AdPod;
import ads.AdRequest;

import com.brightcove.ima.GoogleIMAVideoAdPlayer;
import com.brightcove.player.ads.AdAsset;
import com.brightcove.player.analytics.insights.AdInsight;
import com.brightcove.player.analytics.insights.AdInsightsUtil;
import com.brightcove.player.broadcasts.VolumeChangeMonitor;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.view.BaseVideoView;

import admedia.AdMediaInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class encapsulates analytics relating to the Google IMA integration.
 */
@Emits(events = {"adViewableImpression"})
@ListensFor(events = {})
public class IMAAnalytics extends AbstractComponent {

    private static final String TAG = "IMAAnalytics";

    private final GoogleIMAVideoAdPlayer googleIMAVideoAdPlayer;
    private final BaseVideoView videoView;
    private final List<AdRequest> adsRequests;
    private final View adView;
    // Wall-clock start of the pod request; setAdsPodRequestMs turns it into the elapsed value held
    // in adsPodRequestMs.
    private long adPodRequestStartTime = 0;
    private long adsPodRequestMs = 0;
    // Wall-clock time the ad loaded, which setAdsAdStartTime uses as the base for adsAdStartTime.
    private long adLoadedTimeMs =0;
    private long adsAdStartTime= 0;
    // Whole seconds counted by the timer task, capped at the current ad's duration.
    private double adsAdPlayDuration = 0;
    private boolean adsAdSkipped = false;
    private boolean adsAdInteraction = false;
    private boolean adViewableImpressionTriggered = false;
    private boolean isContentPaused = false;
    // Timer ticks during which the ad display container was shown; the ticks need not be
    // consecutive.
    private int adViewableSeconds = 0;
    private VolumeChangeMonitor volumeChangeMonitor;
    // Refreshed by getAdInsight and getAdPodInsight, and read by the timer task, so one of those
    // must have run before the timer ticks.
    private Ad currentAd;
    private List<Float> adCuePoints;
    private String adPodHost = "";
    private Timer adInsightsTimer;

    // adsRequests is indexed by the ad's zero-based position in its pod when the pod host is
    // resolved.
    public IMAAnalytics(EventEmitter eventEmitter,
                        GoogleIMAVideoAdPlayer IMAVideoAdPlayer,
                        List<AdRequest> AdsRequests, BaseVideoView videoView, View adView) {
        super(eventEmitter, IMAAnalytics.class);
        googleIMAVideoAdPlayer = IMAVideoAdPlayer;
        adsRequests = AdsRequests;
        this.videoView = videoView;
        this.adView = adView;
    }

    /**
     * Get the information about the ad being played.
     *
     * @return AdInsight
     */
    public synchronized AdInsight getAdInsight(String eventName) {
        currentAd = googleIMAVideoAdPlayer.getAd();
        AdInsight.Builder builder = new AdInsight.Builder().setEventName(eventName);
        if (currentAd != null) {
            builder.setAdsPodIndex(getAdsPodIndex())
                    .setAdsAdIndex(getAdsAdIndex())
                    .setAdsAdDealId(currentAd.getDealId())
                    .setAdsAdWrapperSystems(currentAd.getWrapperSystems())
                    .setAdsAdSystem(currentAd.getSystem())
                    .setAdsAdStartMs(adsAdStartTime)
                    .setAdsAdAdvertiser(currentAd.getAdvertiser())
                    .setAdsAdContentType(currentAd.getContentType())
                    .setAdsAdIsci(currentAd.getIsci())
                    .setAdsAdCreativeId(currentAd.getCreativeId())
                    .setAdsAdDuration(currentAd.getDuration())
                    .setAdsAdTitle(currentAd.getTitle())
                    .setAdsAdMediaUrlDomain(getAdsAdMediaUrl());
            // Only the ad_complete event carries audible and play durations, the skip flag and the
            // interaction flag.
            if(eventName.equals("ad_complete")){
                double adsAdAudibleDuration = getAudibleDuration();
                // Audible time is the counted play seconds minus the monitor's volume-zero
                // duration; a negative difference is left out of the insight.
                if(adsAdAudibleDuration >=0){
                    builder.setAdsAdAudibleDuration(adsAdAudibleDuration);
                }
                if(adsAdPlayDuration>=0){
                    builder.setAdsAdPlayDuration(adsAdPlayDuration);
                }
                builder.setAdsAdSkipped(adsAdSkipped);
                builder.setAdsAdInteraction(adsAdInteraction);
            }
            if (currentAd.isSkippable()) {
                // The cast truncates the offset, so 5.5 becomes 5.
                builder.setAdsAdSkipTimeOffset((long) currentAd.getSkipTimeOffset());
            }
        }
        return builder.build();
    }

    /**
     * Tracks if an ad is being shown, and emits the adViewableImpression event if the ad is shown for at least 2 seconds.
     */
    private void emitAdViewableImpressionIfNeeded() {
        // Once the impression is emitted, later ticks do nothing until resetAdInsightValues clears
        // the flag.
        if (!adViewableImpressionTriggered) {
            if(adView != null) {
                if (AdInsightsUtil.isAdDisplayContainerShown(adView)) {
                    adViewableSeconds++;
                }
                // Ticks come once per second, so two shown ticks in total trigger the event.
                if (adViewableSeconds >= 2) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("video", videoView.getCurrentVideo());
                    properties.put("adInsights", getAdInsight("ad_viewable_impression"));
                    getEventEmitter().emit("adViewableImpression", properties);
                    adViewableImpressionTriggered = true;
                }
            } else {
                Log.e(TAG, "emitAdViewableImpressionIfNeeded: AdView is null");
            }
        }
    }

    private int getAdsPodIndex() {
        AdPod adPod = currentAd.getAdPod();
        int podIndex;
        AdAsset.AdType type = googleIMAVideoAdPlayer.getAdType(adPod);
        // Postroll pods report -1 in place of their pod index.
        if (AdAsset.AdType.POSTROLL == type) {
            podIndex = -1;
        } else {
            podIndex = adPod.getIndex();
        }
        return podIndex;
    }

    private int getAdsAdIndex(){
        // Converts the pod's ad index to a zero-based position, so 1 gives 0.
        return currentAd.getAdPod().getAdIndex() - 1;
    }


    // Picks the ad request at the ad's position and keeps its host in adPodHost. An out-of-range
    // position returns the previously stored host, or "" if none was stored, and a malformed URL
    // returns null.
    private String getAdPodHost() {
        try {
            int adPosition = getAdsAdIndex();
            if (adPosition < adsRequests.size()) {
                URL url = new URL(adsRequests.get(adPosition).getUrl());
                adPodHost = url.getHost();
            }
        } catch (MalformedURLException e) {
            Log.e(TAG,
                    "Error getting ad pod host URL",
                    e);
            return null;
        }
        return adPodHost;
    }

    private AdInsight.AdPodType getAdPodType() {
        AdAsset.AdType type = getCurrentAdType();
        AdInsight.AdPodType podType;
        // Only PREROLL and POSTROLL have their own pod type; every other ad type is reported as
        // MID.
        if (type == AdAsset.AdType.PREROLL) {
            podType = AdInsight.AdPodType.PRE;
        } else if (type == AdAsset.AdType.POSTROLL) {
            podType = AdInsight.AdPodType.POST;
        } else {
            podType = AdInsight.AdPodType.MID;
        }
        return podType;
    }

    private AdAsset.AdType getCurrentAdType() {
        return googleIMAVideoAdPlayer.getAdType(currentAd.getAdPod());
    }

    private long getAdsPodTimeOffset() {
        AdPod adPod = currentAd.getAdPod();
        double adTimeOffset = adPod.getTimeOffset();
        // 0 stays 0; -1 uses the content duration in milliseconds; any other offset
        // is seconds times 1000, so 30.5 gives 30500.
        return adTimeOffset == 0 ? 0:
                (long) (adTimeOffset == -1 ? videoView.getDurationLong(): adTimeOffset * 1000);
    }

    // Only the host of the media URL is kept; the result is null when there is no media info or
    // the URL is malformed.
    private String getAdsAdMediaUrl() {
        String result = null;
        try {
            AdMediaInfo mediaInfo = googleIMAVideoAdPlayer.getCurrentAdMediaInfo();
            if (mediaInfo != null) {
                URL url = new URL(mediaInfo.getUrl());
                result = url.getHost();
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error getting ad media URL", e);
        }
        return result;
    }

    private AdInsight.AdsPodRequestMode getAdsPodRequestMode() {
        AdInsight.AdsPodRequestMode adsPodRequestMode;
        // A non-empty cue point list means pods were scheduled at load; null or empty means
        // ON_DEMAND.
        if (adCuePoints != null && adCuePoints.size() > 0) {
            adsPodRequestMode = AdInsight.AdsPodRequestMode.ON_LOAD;
        } else {
            adsPodRequestMode = AdInsight.AdsPodRequestMode.ON_DEMAND;
        }
        return adsPodRequestMode;
    }

    // Returns null when the player has no current ad, so callers must handle a missing pod
    // insight.
    public synchronized AdInsight getAdPodInsight(String eventName) {
        currentAd = googleIMAVideoAdPlayer.getAd();
        if(currentAd == null) {
            return null;
        }
        AdPod adPod = currentAd.getAdPod();
        return new AdInsight.Builder().setEventName(eventName)
                .setAdsPodIndex(getAdsPodIndex())
                .setAdsPodAdCount(adPod.getAdCount())
                .setAdsPodDuration(adPod.getDuration())
                .setAdsPodHost(getAdPodHost())
                .setAdPodType(getAdPodType())
                .setAdsPodRequestMs(adsPodRequestMs)
                .setAdsPodRequestMode(getAdsPodRequestMode())
                .setAdsPodTimeOffset(getAdsPodTimeOffset()).build();
    }

    public void setAdCuePoints(List<Float> adCuePoints) {
        this.adCuePoints = adCuePoints;
    }

    public void setAdPodRequestStartTime() {
        adPodRequestStartTime = System.currentTimeMillis();
    }

    public void setAdLoadedTimeMs() {
        adLoadedTimeMs = System.currentTimeMillis();
    }

    public void setAdsPodRequestMs(){
        // For example, a request started at 1000 and marked here at 1350 gives 350 ms.
        adsPodRequestMs = System.currentTimeMillis() - adPodRequestStartTime;
    }

    public void setAdsAdStartTime() {
        // Measured from adLoadedTimeMs; if that was never set it is 0, and the result is the raw
        // current time.
        adsAdStartTime = System.currentTimeMillis() - adLoadedTimeMs;
    }

    public void setAdsAdSkipped() {
        adsAdSkipped = true;
    }

    public void setAdsAdInteraction() {
        adsAdInteraction = true;
    }

    public synchronized void setContentPaused(boolean contentPaused) {
        isContentPaused = contentPaused;
    }

    private double getAudibleDuration() {
        // The play duration holds whole seconds because the timer only increments it by one.
        return (long) adsAdPlayDuration - getVolumeChangeMonitor().getVolumeZeroDuration();
    }

    private VolumeChangeMonitor getVolumeChangeMonitor() {
        // Created lazily from adView's context, so adView must be non-null when this first runs.
        if (volumeChangeMonitor == null) {
            volumeChangeMonitor = new VolumeChangeMonitor(adView.getContext());
        }
        return volumeChangeMonitor;
    }

    public void finishAdInsightsTimerTasks() {
        // The volume monitor stops first, then the timer is cancelled and its queue purged so no
        // further ticks run.
        getVolumeChangeMonitor().stopMonitoring();
        if (adInsightsTimer != null) {
            adInsightsTimer.cancel();
            adInsightsTimer.purge();
        }
    }

    public void startAdInsightTimerTasks() {
        // The timer is scheduled with no delay and a 1000 ms period, so the first tick runs at
        // once.
        setContentPaused(false);
        getVolumeChangeMonitor().startMonitoring();
        adInsightsTimer = new Timer();
        adInsightsTimer.schedule(new TimerTask() {
            /**
             * The action to execute when the timer task runs.
             */
            @Override
            public void run() {
                // Locks the outer instance, the same lock the synchronized methods use, so
                // counters are not read mid-update.
                synchronized (IMAAnalytics.this) {
                if (!isContentPaused) {
                    emitAdViewableImpressionIfNeeded();
                    //If ad play duration reached to ad duration, don't increment further
                    if(adsAdPlayDuration < currentAd.getDuration()){
                        adsAdPlayDuration++;
                    }
                }
                }
            }
        }, 0, 1000L);
    }

    // Clears only per-ad state; the pod request start time, currentAd, cue points, the stored pod
    // host and the timer are left as they are.
    public synchronized void resetAdInsightValues(){
        setContentPaused(false);
        adViewableImpressionTriggered = false;
        adsAdInteraction = false;
        adsAdSkipped = false;
        adsAdPlayDuration = 0;
        adViewableSeconds = 0;
        adsAdStartTime = 0;
        adLoadedTimeMs = 0;
        adsPodRequestMs=0;
    }
}
