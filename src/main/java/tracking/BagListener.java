/*
 * Every method has an empty default body, so an implementation overrides only the calls it handles
 * and the rest do nothing. The queries answer with neutral values by default: null for the ATI
 * session and AppsFlyer ids, and false for isReady and isSending. The calls fall into lifecycle
 * (enable, start, pause, resume, reset, flush), identity setters, amount-based transaction
 * tracking, event callbacks and media-session updates.
 */
package tracking;

import analytics.ServiceId;
import app.user.AppUser;
import session.Callback;

import java.util.HashMap;
import java.util.Set;

/**
 * A tracker the analytics client drives. Each tracker overrides the calls it takes; the others do nothing.
 */
public interface BagListener {
    default void enable() {}
    default void reset() {}
    default void start() {}
    default void setVisitorId(String visitorId) {}
    default void onUserChanged(AppUser user) {}
    default String getAtiSessionId() { return null; }
    default String getAppsFlyerUid() { return null; }

    default void trackTiming(String type, long time) {}
    default void setUserId(String id) {}
    default void setLogLevel(int level) {}
    default void setServiceId(ServiceId id) {}
    default void setSessionId(String sessionId) {}
    default void trackTransaction(long amount, HashMap<String, String> map) {}
    /**
     * Event declares no fields, so an override receives only the object itself.
     */
    default void trackEvent(Event event) {}
    default void setDeviceId(String id) {}
    default void trackCallbackAmount(Callback callback, long amount, long siteId) {}
    default void flush() {}
    default void trackPayment(long amount, HashMap<String, String> map) {}
    default void logEvent(String name, HashMap<String, String> params) {}
    default void trackAppEvent(String id, String appId, HashMap<String, String> params) {}
    default void pause() {}
    default void setCampaign(String campaign) {}
    /**
     * Defaults to false, so a tracker that does not override this always reads as not ready.
     */
    default boolean isReady() { return false; }
    default void trackOrder(long amount, HashMap<String, String> map) {}
    /**
     * The raw HashMap accepts maps of any key and value types, unlike the String-to-String maps in
     * most other calls.
     */
    default void trackPurchase(long amount, HashMap map) {}
    default void trackSale(long amount, HashMap<String, String> map) {}
    default void setCustomParams(HashMap<String, String> params) {}
    default void trackRevenue(long amount, HashMap<String, String> params) {}
    default void resume() {}
    default void trackRefund(long amount, HashMap map) {}
    /**
     * Callback is the session.Callback description of what is playing (ids, name, source type,
     * duration), not a listener.
     */
    default void trackCallback(Callback callback) {}
    default void setFlags(Set<String> flags) {}

    default void onHeartbeat(String name, long time) {}
    default void onScreen(String activity) {}
    default void onSet(Set<String> set) {}
    default void onTrack(String category, String gdprCompliance, HashMap<String, String> data) {}
    default void onEvent(String key, HashMap<String, String> data) {}
    default void onString(String key) {}
    default void onEventTime(long duration, HashMap<String, String> data) {}
    default void onTimed(long interval, HashMap data) {}
    default void onTimedMap(long interval, HashMap<String, String> data) {}
    default void onBuffer(long duration, HashMap data) {}
    default void onEventObject(Event event) {}
    default void onIdle() {}
    /**
     * Takes the same Callback media description as onAttach, together with a duration and a
     * position.
     */
    default void onPlayerUpdate(Callback mediaSession, long duration, long position) {}
    default void onAttach(Callback mediaSession) {}
    default void onProgress(long position, HashMap<String, String> values) {}
    default void clearMediaSession() {}
    default void setPageName(ServiceId pageName) {}
    default void clearCache() {}
    default void setCacheMode(int cacheMode) {}
    default void setAtiSessionId(String atiSessionId) {}
    default void onStats(long interval, HashMap<String, String> values) {}
    default void onError(String error) {}
    /**
     * Defaults to false, so a tracker that does not override this reports that it is never
     * sending.
     */
    default boolean isSending() { return false; }
    default void onSkip(long duration, HashMap<String, String> stats) {}
    default void setAppsFlyerUid(String appsFlyerUid) {}
    default void onDataMap(HashMap<String, String> data) {}
}
