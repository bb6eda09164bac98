/*
 * Collects analytics events, wraps them in batches and posts them to a configurable activity URL,
 * keeping an in-memory queue for events that are deferred or fail to send. Article load events
 * come in through onEvent, and play heartbeats come in through onHeartbeat, which uses the media
 * session stored by onAttach or onPlayerUpdate. Both build EventPayload objects and pass them to
 * postEvents. postEvents either queues them (cache mode 2) or wraps them in an EventBatch with the
 * current visitor id, session id and user tokens, then runs an ApiClient post. onDispatchError can
 * re-queue the events of a failed batch. queueEvent starts a Timer whose BagFlushTask calls
 * sendCachedEvents, and the queue list is appended and swapped under this object's lock because
 * the timer thread shares it.
 */
package bag;

import endpoints.Endpoints;
import types.TypeNames;

import app.network.ApiClient;
import app.util2.AppUtils;

import analytics.ServiceId;

import tracking.AnalyticsTracker;
import tracking.BagListener;
import tracking.Event;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;

import storage.EventCache;

import app.user.AppUser;
import session.Callback;

import events.AppInfo;
import events.ClientInfo;
import events.EventBatch;
import events.EventContent;
import events.EventDuration;
import events.EventPayload;

public final class BagDispatcher implements BagListener, AnalyticsTracker {

    public HashMap<String, String> config;
    public Boolean enabled;
    public String bagUrl;
    public String visitorId;
    public AppUser user;
    public EventCache cache;
    public int cacheMode; // cacheMode=1 --> failed events are cached and retried every 10 seconds; cacheMode=2 --> events are cached and only sent when the cache is flushed; cacheMode=3 --> failed events are not retried
    public String atiSessionId;
    public String trace;
    public String pageName;
    /**
     * Placeholder kept until setAppsFlyerUid gets a non-null value; it is wrapped in a ClientInfo
     * for each batch.
     */
    public String appsFlyerUid;
    public Callback mediaSession;
    /**
     * Only the latest Timer is kept, because queueEvent cancels the previous one before scheduling
     * a new one.
     */
    public Timer timer;

    /**
     * Config values are cast to String. cache_mode must parse as an int or construction throws,
     * only the exact string "true" for bag.enabled turns sending on, bag.url replaces the default
     * URL, and trace may stay null.
     */
    public BagDispatcher(HashMap config, AppUser user, EventCache cache) {
        this.enabled = false;
        this.bagUrl = "https://bag.api.example/activity";
        this.visitorId = "";
        this.cacheMode = 1; // Default cacheMode
        this.atiSessionId = "No-atiSessionID-available";
        this.pageName = "";
        this.appsFlyerUid = "No-AppsFlyerUID-available";

        this.config = config;
        this.user = user;
        this.trace = (String) config.get("trace");
        this.cache = cache;
        if (config.get("cache_mode") != null) this.cacheMode = Integer.parseInt((String) config.get("cache_mode"));
        if (config.get("bag.enabled") != null && ((String) config.get("bag.enabled")).equals("true")) {
            this.enabled = true;
        }
        if (config.get("bag.url") != null) this.bagUrl = (String) config.get("bag.url");
    }

    @Override
    public void enable() {
        this.enabled = true;
    }

    // Handle ping
    @Override
    public final void onHeartbeat(String screen, long time) {
        // Only the heartbeat named echo_hb_3 produces an event and all others are ignored; it
        // expects mediaSession to have been set by onAttach or onPlayerUpdate.
        if (screen.equals("echo_hb_3")) {
            // Takes the first id that is both available and valid, in the order primary,
            // secondary, base. For example, an invalid primary with a valid secondary yields the
            // secondary value, and if none qualifies the id is null.
            String contentId = this.mediaSession.hasPrimaryId() && this.mediaSession.primaryId.available && this.mediaSession.primaryId.valid ? this.mediaSession.primaryId.value : (this.mediaSession.secondaryId.available && this.mediaSession.secondaryId.valid ? this.mediaSession.secondaryId.value : (this.mediaSession.baseId.available && this.mediaSession.baseId.valid ? this.mediaSession.baseId.value : null));
            String contentName = this.mediaSession.contentName;
            String sourceType = TypeNames.nameOf(this.mediaSession.sourceType);
            // Format 0 maps to null and 1 to "episode"; any other value goes through the helper.
            String formatType = this.mediaSession.formatType == 0 ? null : this.mediaSession.formatType == 1 ? "episode" : com.google.android.exoplayer2.trackselection.g_2.d(this.mediaSession.formatType);
            String networkName = this.mediaSession.networkName;
            String outputLanguage = com.google.android.gms.internal.measurement.a_2.f(this.mediaSession.outputLanguage);
            // The title comes only from the base id; when it is null the content below carries no
            // AppInfo.
            String mediaTitle = this.mediaSession.baseId.available && this.mediaSession.baseId.valid ? mediaSession.baseId.value : null;
            String mediaDuration = Long.toString(this.mediaSession.duration);
            String positionTime = Long.toString(time);
            String contentType = this.pageName;
            String peonyId = this.mediaSession.peonyId;
            AppInfo mediaAppInfo = new AppInfo(mediaTitle, mediaDuration, 1);
            EventContent content = new EventContent(contentId, contentName, sourceType, formatType, networkName, outputLanguage, mediaTitle == null ? null: mediaAppInfo);
            EventDuration duration = new EventDuration(positionTime);
            // Each event gets a fresh random UUID and the current time, and Locale.ROOT keeps the
            // formatted digits independent of the device locale.
            EventPayload event = new EventPayload(
                    UUID.randomUUID().toString(),
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", java.util.Locale.ROOT).format(new Date()),
                    "play",
                    contentType,
                    peonyId,
                    content
            );
            event.duration = duration;
            ArrayList<EventPayload> eventList = new ArrayList<>();
            eventList.add(event);
            // Passed as not cached, so in cache mode 2 the event is only queued.
            postEvents(eventList, false);
        }
    }

    @Override
    public final void onScreen(String activity) {
    }

    @Override
    public final void onUserChanged(AppUser user) {
        // Objects.equals counts two null hashed ids as equal. Any other change clears the queue,
        // because tokens are read from this.user at send time, so queued events would otherwise go
        // out with the new user's tokens.
        if (!Objects.equals(this.user.hashedId, user.hashedId)) {
            this.clearCache();
        }
        this.user = user;
    }

    @Override
    public final void onSet(Set<String> set) {
    }

    @Override
    public final void onTrack(String category, String gdprCompliance, HashMap<String, String> data) {
    }

    @Override
    public final void onEvent(String key, HashMap<String, String> data) {
        // A single map is wrapped as a one-element array; a null map still reaches
        // sendArticleLoadEvents, which then sends nothing.
        if (data != null) {
            this.sendArticleLoadEvents(new HashMap[]{data});
        } else {
            this.sendArticleLoadEvents(null);
        }
    }

    @Override
    public final void onString(String key) {
    }

    @Override
    public final void onEventTime(long duration, HashMap<String, String> data) {
    }

    @Override
    public final void onDispatchSuccess(String retryPolicy) {
        AppUtils.logAtLevel(1, "BAG Delegate successfully dispatched event");
    }

    @Override
    public final void onDispatchError(String callback, EventBatch message) {
        // The status arrives as a string. The string checks come before parseInt, so "timeout"
        // never reaches it. "0", "timeout" and 4xx codes are logged; for example "404" is logged
        // but not retried.
        if (callback.equals("0") || callback.equals("timeout") || (Integer.parseInt(callback) >= 400 && Integer.parseInt(callback) < 500)) {
            // Log error
            AppUtils.logAtLevel(3, "BAG Delegate encountered an error when dispatching event: " + callback);
        }
        // Unless cache mode is 3, "0", "timeout" and codes of 500 and above re-queue every event
        // of the batch; for example "503" is re-queued without the log above.
        if (this.cacheMode != 3 && (callback.equals("0") || callback.equals("timeout") || Integer.parseInt(callback) >= 500)) {
            // Retry logic
            for (EventPayload event: message.events) {
                this.queueEvent(event);
            }
        }
    }

    @Override
    public final void onTimed(long interval, HashMap data) {
    }

    @Override
    public final void onTimedMap(long interval, HashMap<String, String> data) {
    }

    @Override
    public final void onBuffer(long duration, HashMap data) {
    }

    @Override
    public final void onEventObject(Event event) {
    }

    @Override
    public final void start() {
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void reset() {
        // Only the queued events are emptied; configuration, user and session ids stay.
        this.clearCache();
    }

    public final void sendArticleLoadEvents(HashMap[] articleEvents) {
        if (this.enabled == false) {
            return;
        }
        // Validate user
        if (this.user.hashedId == null) {
            AppUtils.logAtLevel(1, String.format("User not signed in/personalisation disabled not sending view event to BAG"));
            return;
        }
        if (articleEvents != null) {
            ArrayList<EventPayload> events = new ArrayList<>();
            for (HashMap<String, String> articleData: articleEvents) {
                // Maps whose content type is not "article" are skipped, and each map is expected
                // to hold that key.
                if (!((String) articleData.get("bbc_content_type")).equals("article")) continue;
                // Events are built only on these two page names; on any other page the list stays
                // empty and postEvents sends nothing.
                if ((this.pageName.equals("NEWS_PS") || this.pageName.equals("NEWS_PS_TEST"))) {
                    EventContent content = new EventContent(
                            articleData.get("bbc_content_id"),
                            articleData.get("language"),
                            null,
                            articleData.get("bbc_content_type"),
                            articleData.get("page_title"),
                            null,
                            null
                    );
                    EventPayload event = new EventPayload(
                            UUID.randomUUID().toString(),
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", java.util.Locale.ROOT).format(new Date()),
                            "load",
                            "ps_news",
                            "news",
                            content
                    );
                    events.add(event);
                }
            }
            this.postEvents(events, false);
        }
    }

    public final void postEvents(ArrayList<EventPayload> events, boolean cached) {
        // In cache mode 2, fresh events only go to the queue. Flushed events arrive with cached
        // true and are posted, so they are not queued again.
        if (this.cacheMode == 2 && !cached) {
            for (EventPayload event: events) {
                this.queueEvent(event);
            }
            return;
        }
        if (!events.isEmpty()) {
            // Add app and client info
            AppInfo appInfo = new AppInfo(this.config.get("appsflyer.app_id"), this.atiSessionId, 0);
            ClientInfo clientInfo = new ClientInfo(this.appsFlyerUid);
            // Transform events to an array
            EventPayload[] eventArr = new EventPayload[events.size()];
            eventArr = events.toArray(eventArr);
            // Build event batch
            EventBatch eventBatch = new EventBatch(
                    UUID.randomUUID().toString(),
                    this.visitorId,
                    appInfo,
                    clientInfo,
                    eventArr,
                    this.user.accessToken,
                    this.user.identityToken,
                    this.trace
            );
            // Initialise and execute api call
            ApiClient apiClient = new ApiClient();
            apiClient.listener = this;
            try {
                // With no URL the batch is dropped: it is neither posted nor queued.
                if (this.bagUrl == null || this.bagUrl.equals("")) {
                    return;
                } else {
                    // endpoint is static, so this sets the target for every ApiClient (through the server
                    // setting as it is at the post: the dispatcher lives as long as the application).
                    ApiClient.endpoint = Endpoints.resolve(this.bagUrl);
                }
                apiClient.message = eventBatch;
                // Any exception while resolving the endpoint or starting the post is only logged,
                // and the events of that batch are not queued again.
                apiClient.new ActivityMessagePoster().execute(eventBatch);
            } catch (Exception e) {
                AppUtils.logAtLevel(3, String.format("Issue with post request: %s", e));
            }
        }
    }

    /**
     * Runs from the timer task and after setVisitorId. When sending is disabled or no user is
     * signed in it returns without touching the queue.
     */
    public final void sendCachedEvents() {
        if (this.enabled == false) {
            return;
        }
        // Validate user
        if (this.user == null || this.user.hashedId == null) {
            AppUtils.logAtLevel(1, String.format("User not signed in/personalisation disabled not sending view event to BAG"));
            return;
        }
        ArrayList<EventPayload> events;
        // Copy and swap happen under the same lock as queueEvent's append, so events queued while
        // this batch posts go into the new list.
        synchronized (this) {
            events = (ArrayList<EventPayload>) ((ArrayList) this.cache.events).clone();
            this.cache.events = new ArrayList<EventPayload>();
        }
        if (!events.isEmpty()) {
            this.postEvents(events, true);
        }
    }

    // Helper functions
    public final void queueEvent(EventPayload event) {
        synchronized (this) {
            ((ArrayList) this.cache.events).add(event);
        }
        // In cache mode 2 no timer starts and events wait for an explicit flush. Otherwise each
        // queued event replaces the timer with one that flushes after 10000 ms and then every
        // 10000 ms, so a burst of failures restarts the delay each time.
        if (this.cacheMode != 2) {
            // Send events every 10 seconds
            if (this.timer != null) {
                this.timer.cancel();
            }
            BagFlushTask timerTask = new BagFlushTask(this);
            this.timer = new Timer();
            this.timer.schedule(timerTask, 10000, 10000);
        }
    }

    // Handle onPlayerUpdate
    @Override
    public void onPlayerUpdate(Callback mediaSession, long duration, long position) {
        // Any earlier session is replaced; duration and position are not used.
        if (this.mediaSession != null) {
            this.mediaSession = null;
        }
        this.mediaSession = mediaSession;
    }

    // Handle onAttach event
    @Override
    public void onAttach(Callback mediaSession) {
        if (this.mediaSession != null) {
            this.mediaSession = null;
        }
        this.mediaSession = mediaSession;
    }

    // Handle onProgress
    @Override
    public void onProgress(long position, HashMap<String, String> values) {
    }

    // Handle clearMediaSession
    @Override
    public void clearMediaSession() {
        this.mediaSession = null;
    }

    // Handle setPageName event
    @Override
    public void setPageName(ServiceId pageName) {
        // Stores the enum constant's name, which sendArticleLoadEvents compares with "NEWS_PS" and
        // "NEWS_PS_TEST".
        this.pageName = pageName.name();
    }

    // Handle setVisitorId event
    @Override
    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
        // Read cache from file system
        try {
            // Reads the serialized list from the cache file and replaces the in-memory list, so
            // anything queued before this call is dropped. A missing file or read error is logged
            // and leaves the current list.
            FileInputStream fileStream = new FileInputStream((File) this.cache.file);
            try {
                ObjectInputStream objectStream = new ObjectInputStream(fileStream);
                this.cache.events = (ArrayList) objectStream.readObject();
                objectStream.close();
            } finally {
                fileStream.close();
            }
        } catch (FileNotFoundException e) {
            AppUtils.logAtLevel(3, "Failed to read cache from storage. File Not Found");
        } catch (Exception e) {
            AppUtils.logAtLevel(3, "Failed to read cache from storage. IO error");
        }
        // Flushes whatever is now cached, and the batch carries the new visitor id.
        this.sendCachedEvents();
    }

    // Handle clearCache event
    @Override
    public void clearCache() {
        // Only the in-memory list is replaced; the cache file is not written here.
        this.cache.events = new ArrayList<>();
    }

    // Handle setCacheMode event
    @Override
    public void setCacheMode(int cacheMode) {
    }

    // Handle setAtiSession event
    @Override
    public void setAtiSessionId(String atiSessionId) {
        this.atiSessionId = atiSessionId;
    }

    // Handle GetAtiSessionId event
    @Override
    public String getAtiSessionId() {
        return this.atiSessionId;
    }

    // Handle onStats event
    @Override
    public void onStats(long interval, HashMap<String, String> values) {
    }

    // Handle error
    @Override
    public void onError(String throwable) {
    }

    // Handle isSending function
    @Override
    public boolean isSending() {
        // Always reports not sending, whatever posts are in flight.
        return false;
    }

    // Handle onSkip function
    @Override
    public void onSkip(long duration, HashMap<String, String> stats) {}

    // Handle setAppsFlyerUid event
    @Override
    public void setAppsFlyerUid(String appsFlyerUid) {
        // A null argument keeps the previous value, which starts as the placeholder.
        if (appsFlyerUid != null) {
            this.appsFlyerUid = appsFlyerUid;
        }
    }

    // Handle getAppsFlyerUid function
    @Override
    public String getAppsFlyerUid() {
        return this.appsFlyerUid;
    }

    @Override
    public final void onDataMap(HashMap<String, String> data) {
    }
}
