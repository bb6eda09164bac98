package com.brightcove.ima;

import android.util.Log;

import b6.c_2;
import b6.d_2;
import b6.e_2;
import b6.f_2;
import b6.h_2;
import b6.j_2;
import b6.k_2;
import b6.v_2;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base component provides the common functionality between SDK components.
 */
@Emits(events = {
        "adBreakCompleted",
        "adCompleted",
        "adError",
        "adPaused",
        "adProgress",
        "adResumed",
        "adBreakStarted",
        "adStarted",
        "completed",
        "error",
        "pause",
        "play",
        "willInterruptContent",
        "willResumeContent",
        "registerPlugin",
        "setCuePoints",
        "adsManagerLoaded",
        "adsRequestForVideo",
        "didFailToPlayAd",
        "showSeekControls",
        "hideSeekControls"
})
@ListensFor(events = {
        "activityCreated",
        "activityPaused",
        "activityResumed",
        "activitySaveInstanceState",
        "activityStarted",
        "activityDestroyed",
        "completed",
        "cuePoint",
        "fragmentCreatedView",
        "fragmentPaused",
        "fragmentResumed",
        "fragmentSaveInstanceState",
        "fragmentStarted",
        "fragmentDestroyed",
        "play",
        "progress",
        "seekTo",
        "willChangeVideo",
        "videoDurationChanged",
        "adsManagerLoaded",
        "didFailToPlayAd",
        "showMediaControls"
})
public abstract class BaseIMAComponent extends AbstractComponent
        implements d_2.a_2, h_2.a_2, e_2.a_2, c6.b_2 {

    public static final String ADS_MANAGER = "adsManager";

    public static final String ADS_REQUESTS = "adsRequests";

    public static final String AD_EVENT = "adEvent";

    public static final String AD_PLAYHEAD_POSITION = "adPlayheadPosition";

    public static final String AD_TAG_URL = "adTagUrl";

    public static final String AD_WAS_PLAYING = "adWasPlaying";

    protected static final String IMA_ERROR_CODE_KEY = "errorCode";

    protected static final String IMA_UNSUPPORTED_MIME_TYPE_ERROR_CODE = "403";

    protected static final String IMA_VAST_MEDIA_TIMEOUT_ERROR_CODE = "402";

    public static final String TAG_NON_PERSONALIZED_ADS = "npa";

    public static final String TAG_FOR_USERS_UNDER_AGE = "tfua";

    public static final String TAG_LIMITED_ADS = "ltd";

    public static final String TAG_IAB_RDP_SIGNAL = "us_privacy";

    public static final String TAG_GOOGLE_RDP_SIGNAL = "rdp";

    private static final String VAST_HLS_MIME_TYPE = "application/x-mpegURL";

    private static final String VAST_MP4_MIME_TYPE = "video/mp4";

    private static final String VAST_WEBM_MIME_TYPE = "video/webm";

    private static final String VAST_DASH_MIME_TYPE = "application/dash+xml";

    // The progress listener records duration and playhead. Pause and resume of either the activity
    // or the fragment go to the abstract hooks. Either destroyed event runs clean().
    public BaseIMAComponent(EventEmitter eventEmitter) {
        super(eventEmitter, BaseIMAComponent.class);

        addListener("progress", new ProgressListener());
        addListener("activityPaused", event -> onPause());
        addListener("activityResumed", event -> onResume());
        addListener("activityDestroyed", event -> onRelease());
        addListener("fragmentPaused", event -> onPause());
        addListener("fragmentResumed", event -> onResume());
        addListener("fragmentDestroyed", event -> onRelease());
    }

    /**
     * Tag used for logging.
     */
    protected static String TAG = "BaseIMAComponent";

    protected Event originalEvent;

    protected BaseAdVideoPlayer googleIMAVideoAdPlayer;

    protected Video video;

    protected ArrayList<CuePoint> cuePoints;

    protected AdsManagerState adsManagerState;

    protected b6.b_2 adDisplayContainer;

    protected AdDisplayContainerFactory adDisplayContainerFactory;

    protected h_2 adsLoader;

    protected b6.i_2 adsManager;

    protected v_2 streamManager;

    protected b6.u_2 streamDisplayContainer;

    protected BaseVideoView baseVideoView;

    /**
     * Rendering settings for the ads manager.
     */
    protected k_2 adsRenderingSettings;

    /**
     * Google IMA SDK settings.
     */
    protected b6.t_2 sdkSettings;

    protected b6.s_2 sdkFactory = b6.s_2.f();

    protected List<b6.l_2> currentAdsRequests = new ArrayList<>();

    protected int currentAdIndex;

    // LinkedHashMap keeps the targeting values in insertion order.
    protected Map<String, String> adTargetingValues = new LinkedHashMap<>();

    /**
     * Target position of a seek that should pass over ad breaks; -1 when none was requested.
     */
    protected long mTargetSeekWithoutAdsPosition = -1;

    protected boolean isSwitchingVideos;

    protected boolean isPresentingAd;

    protected boolean lifecyclePaused;

    protected boolean videoHasCompleted;

    protected boolean useAdRules;

    /**
     * The duration of media playback.
     */
    protected long duration;

    /**
     * Current playhead position as reported by progress events.
     */
    protected long playheadPosition;

    protected final com.brightcove.ima.a_2 adRequestUpdater = new com.brightcove.ima.a_2();

    // Prefers the long properties and falls back to the integer ones, widened to long.
    private class ProgressListener implements EventListener {

        @Override
        public void processEvent(Event event) {
            duration = event.properties.containsKey("durationLong") ?
                    event.getLongProperty("durationLong") : event.getIntegerProperty("duration");
            playheadPosition = event.properties.containsKey("playheadPositionLong") ?
                    event.getLongProperty("playheadPositionLong") : event.getIntegerProperty("playheadPosition");
        }
    }

    /**
     * States of the ads manager.
     */
    protected enum AdsManagerState {
        /**
         * State of the ads manager when it has been destroyed.
         */
        DESTROYED,

        LOADING,

        LOADED,

        INITIALIZED,

        STARTED
    }

    /**
     * Removes the ads loader listeners, releases the ad player, destroys the ads and stream
     * managers and clears the ad requests and cue points.
     */
    public void clean() {
        // Every step checks for null first, so calling this again after a destroyed event is
        // harmless. cuePoints may still be null if none were set.
        cleanAdsLoader();
        releaseAdPlayer();
        destroyAdsManager();
        currentAdsRequests.clear();

        if (cuePoints != null) {
            cuePoints.clear();
        }
    }

    // Removes this component under both listener registrations, then drops the loader.
    protected void cleanAdsLoader() {
        if (adsLoader != null) {
            adsLoader.c(this);
            adsLoader.d(this);
        }

        adsLoader = null;
    }

    // Always ends in DESTROYED with both managers null, even if neither existed.
    protected void destroyAdsManager() {
        if (adsManager != null) {
            adsManager.f();
        }

        if (streamManager != null) {
            streamManager.f();
        }

        adsManager = null;
        streamManager = null;
        adsManagerState = AdsManagerState.DESTROYED;
    }

    /**
     * Gets data to store as properties in events we are about to fire for wrapping ad events.
     *
     * @param adsManagerLoadedEvent The ad event.
     */
    protected Map<String, Object> getAdEventProperties(e_2 adsManagerLoadedEvent) {
        // adId and adTitle fall back to "" when the event carries no ad. adTagUrl is left out once
        // currentAdIndex reaches the list size, for example index 2 with two requests.
        Map<String, Object> adEventProperties = new HashMap<>();
        adEventProperties.put("adEvent", adsManagerLoadedEvent);
        adEventProperties.put("video", video);
        adEventProperties.put("cue_points", cuePoints);
        adEventProperties.put("adId", adsManagerLoadedEvent.b() != null ?
                adsManagerLoadedEvent.b().c() : "");
        adEventProperties.put("adTitle", adsManagerLoadedEvent.b() != null ?
                adsManagerLoadedEvent.b().getTitle() : "");
        if (currentAdIndex < currentAdsRequests.size()) {
            adEventProperties.put("adTagUrl",
                    currentAdsRequests.get(currentAdIndex).e());
        }
        return adEventProperties;
    }

    /**
     * Gets the position of the ad progress. If there is no ad player, returns
     * {@link GoogleIMAVideoAdPlayer#TIME_NOT_READY}.
     *
     * @return The position of the ad progress.
     */
    public long getAdPositionLong() {
        long adPositionLong = GoogleIMAVideoAdPlayer.TIME_NOT_READY;

        if (googleIMAVideoAdPlayer != null) {
            adPositionLong = googleIMAVideoAdPlayer.getCurrentPositionLong();
        }
        return adPositionLong;
    }

    /**
     * Gets the ad rendering settings.
     *
     * @return The adsRenderingSettings object.
     */
    public k_2 getAdsRenderingSettings() {
        return adsRenderingSettings;
    }

    /**
     * Gets the content playhead position stored in the original event.
     *
     * @return The content playhead position.
     */
    public long getContentPositionLong() {
        // Default position is 0.
        long toReturn = 0;
        // Without a stored event the content position is 0.
        if (originalEvent == null) {
            return toReturn;
        }
        if (originalEvent.properties.containsKey("playheadPositionLong")) {
            toReturn = originalEvent.getLongProperty("playheadPositionLong");
        } else {
            toReturn = (long) originalEvent.getIntegerProperty("playheadPosition");
        }
        return toReturn;
    }

    /**
     * Reports the content progress; not ready while an ad is presented or the duration is unknown.
     */
    @Override
    public c6.e_2 getContentProgress() {
        // The static default c is returned while an ad is shown, or until a progress event has set
        // a positive duration.
        c6.e_2 progress = c6.e_2.c;
        if (!isPresentingAd && duration > 0) {
            progress = new c6.e_2(playheadPosition, duration);
        }
        return progress;
    }

    /**
     * The index of the current ad in the {@link #currentAdsRequests} list.
     *
     * @return The index of the current ad.
     */
    public int getCurrentAdIndex() {
        return currentAdIndex;
    }

    /**
     * The ad requests for this component.
     *
     * @return the current ad requests.
     */
    public List<b6.l_2> getCurrentAdsRequests() {
        return currentAdsRequests;
    }

    /**
     * Returns the IMA SDK settings for this component.
     *
     * @return the IMA SDK settings for this component.
     */
    public b6.t_2 getImaSdkSettings() {
        return sdkSettings;
    }

    protected boolean isLive() {
        // False when no video view is attached.
        return baseVideoView != null && baseVideoView.getVideoDisplay().isLive();
    }

    /**
     * Returns whether or not an ad is playing.
     *
     * @return {@code true} if an ad is playing; otherwise returns {@code false}.
     */
    public boolean isPlayingAd() {
        return googleIMAVideoAdPlayer != null ? googleIMAVideoAdPlayer.isPlaying() : false;
    }

    protected boolean isPreRoll(long adBreakPosition) {
        // Only a break at exactly 0 counts as pre-roll.
        return adBreakPosition == 0;
    }

    protected void onRelease() {
        clean();
    }

    protected abstract void onPause();

    protected abstract void onResume();

    /**
     * Called when an error occurs either loading or playing an ad.
     *
     * @param adErrorEvent The {@link d_2} that was raised.
     */
    @Override
    public abstract void onAdError(d_2 adErrorEvent);

    /**
     * Called when the ads manager has been loaded.
     *
     * @param adsManagerLoadedEvent The loaded event.
     */
    @Override
    public abstract void onAdsManagerLoaded(j_2 adsManagerLoadedEvent);

    /**
     * Called when an ad event is received.
     */
    @Override
    public abstract void onAdEvent(e_2 adEvent);

    /**
     * Releases the ad player.
     */
    protected void releaseAdPlayer() {
        if (googleIMAVideoAdPlayer != null) {
            googleIMAVideoAdPlayer.release();
            googleIMAVideoAdPlayer = null;
        }
    }

    /**
     * Sets the content position to continue from and marks the cue points to be skipped.
     */
    public void setContentPosition(long playheadPositionLong) {
        Log.d(TAG, "setContentPosition LONG: " + " isPresentingAd = " + isPresentingAd
                + ", useAdRules = " + useAdRules
                + ", adsManagerState = " + adsManagerState
                + ", originalEvent = " + originalEvent);

        // A stand-alone "play" event lets a position be set before any play event was stored. Keys
        // already present are kept, except the two replaced below.
        if (originalEvent == null) {
            originalEvent = new Event("play");
        }

        // Stored under the long key, which getContentPositionLong reads before the integer one.
        originalEvent.properties.put("playheadPositionLong", playheadPositionLong);
        originalEvent.properties.put("skipCuePoints", true);

        Log.d(TAG, "setContentPosition LONG: " + playheadPositionLong + ", originalEvent properties: " + originalEvent.getProperties());
    }

    /**
     * Should the current ad break be skipped depending on current media configuration and ad rules.
     *
     * @return {@code true} if current ad break should be skipped; otherwise returns {@code false}.
     */
    protected boolean shouldSkipAdBreak() {
        // Without ad rules no break is ever skipped here.
        if (useAdRules) {
            b6.a_2 ad = null;
            if (adsManager != null) {
                ad = adsManager.c();
            } else if (streamManager != null) {
                ad = streamManager.c();
            }

            f_2 adPod = ad != null ? ad.j() : null;
            // The cast applies before the multiplication, so any fraction is dropped first: 12.5
            // gives 12 and then 12000. With no pod the value is -1.
            int adBreakPosition = adPod == null ? -1 : (int) adPod.c() * 1000;

            // On live streams only pre-roll ad breaks are kept
            if (isLive() && !isPreRoll(adBreakPosition)) {
                Log.v(TAG, "Discarding Ad break");
                return true;
            }

            // A seek past ad breaks was requested
            if (mTargetSeekWithoutAdsPosition > 0) {
                // A pod whose a() is -1 is kept even during a seek.
                if (adPod != null && adPod.a() == -1) {
                    return false;
                }

                // Only breaks strictly before the target are dropped. With a target of 30000, a
                // break at 12000 is skipped and one at 30000 is kept. A target of 0, or the
                // default -1, disables this check.
                if ((adBreakPosition >= 0) && (adBreakPosition < mTargetSeekWithoutAdsPosition)) {
                    Log.v(TAG, "Discarding Ad break");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Request to skip the current ad.
     */
    public abstract void skipCurrentAd();

    /**
     * Skips the current ads by destroying the ads manager (when ad rules are off) and the stream
     * manager.
     */
    public void skipCurrentAds() {
        // With ad rules the ads manager is kept; the stream manager is destroyed either way.
        // Unlike destroyAdsManager, the fields are not set to null.
        if (!useAdRules) {
            if (adsManager != null) {
                adsManager.f();
                adsManagerState = AdsManagerState.DESTROYED;
            }
        }

        if (streamManager != null) {
            streamManager.f();
            adsManagerState = AdsManagerState.DESTROYED;
        }
    }

    /**
     * Replaces this component's copy of the ad targeting values.
     *
     * @param adTargetingValues A map of key/value strings to be added to ad requests. This value
     *                          should never be null.
     */
    public void updateAdTargetingValues(Map<String, String> adTargetingValues) {
        // Null is rejected before clear(), so a failed call leaves the previous values in place.
        Objects.requireNonNull(adTargetingValues);
        this.adTargetingValues.clear();
        this.adTargetingValues.putAll(adTargetingValues);
    }

    /**
     * Sets whether ad rules are used.
     */
    public void useAdRules(boolean enabled) {
        useAdRules = enabled;
    }

    protected static List<String> getSupportedMimeTypes() {
        // Each call returns a new fixed-size list.
        return Arrays.asList(VAST_DASH_MIME_TYPE, VAST_HLS_MIME_TYPE, VAST_MP4_MIME_TYPE,
                VAST_WEBM_MIME_TYPE);
    }

    /**
     * Returns the supported progressive MIME types.
     */
    public static List<String> getSupportedProgressiveMimeTypes() {
        return Arrays.asList(VAST_MP4_MIME_TYPE, VAST_WEBM_MIME_TYPE);
    }

    protected d_2 getAdErrorEvent(
            c_2.b_2 errorCode, String errorMessage) {
        // Each call to a() builds a new error object from the captured code and message.
        return new d_2() {
            @Override
            public c_2 a() {
                return new c_2(errorCode, 0, errorMessage);
            }
        };
    }

    @Deprecated
    public int getAdPosition() {
        // The narrowing cast wraps positions above Integer.MAX_VALUE.
        return (int) getAdPositionLong();
    }
}
