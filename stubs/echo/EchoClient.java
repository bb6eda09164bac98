package echo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.CookieManager;

import analytics.ServiceId;
import app.analytics2.AnalyticsFactory;
import app.config.EchoSettings;
import app.device.DeviceIdManager;
import cookies.CookieStore;
import storage.EventCache;
import tracking.BagListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics ("Echo") client, outside code that the registry does not serve. It sends nothing
 * anywhere: it keeps its settings and every event it is sent in {@link #sent}, so a test can read them back.
 * Events sent before {@link #enable()} are kept too, marked as such.
 * <p>
 * Its trackers are the app's own: those {@code AnalyticsFactory} builds from the client's settings, for the given
 * user. The client's own settings turn on each tracker the factory can build ("&lt;name&gt;.enabled"); the config
 * map the app gives overrides them. The device id is {@code DeviceIdManager}'s (made, kept or renewed
 * for this user when the client is made); each tracker gets it as its visitor id and the destination as its page
 * name. The player's media goes to the trackers as their media session, its progress as progress, and once per
 * media the heartbeats "echo_hb_3" and "echo_hb_5" at 3 s and 5 s of position: a position it is sent, or, once it
 * is told the media plays from a position ({@link #sendPosition}), the position that runs on with the clock until
 * the media is paused, seeks, ends (its length) or another media is set. Page views go to the trackers as events.
 */
public final class EchoClient {
    public static final Object Companion = new Object();

    /** One event as the app sent it. */
    public static final class Sent {
        public final String kind;
        public final String name;
        public final Map<String, String> params;
        public final boolean enabled;

        Sent(String kind, String name, Map<String, String> params, boolean enabled) {
            this.kind = kind;
            this.name = name;
            this.params = params;
            this.enabled = enabled;
        }
    }

    public final Context context;
    public final HashMap<String, String> params;
    public final AppUser user;
    public final List<Sent> sent = new ArrayList<>();
    public final HashMap<String, String> properties = new HashMap<>();
    public String appName;
    public String playerVersion;
    public int defaultDimension;
    public boolean enabled;

    public final List<BagListener> trackers;
    public final String deviceId;
    private boolean heartbeat3Sent;
    private boolean heartbeat5Sent;

    /** The trackers AnalyticsFactory can build, each on in the client's own settings. */
    private static final String[] TRACKERS = {"comscore", "ati", "bag", "appsflyer", "barb"};
    /** Runs the media's position with the clock while it plays. */
    private final Handler clock = new Handler(Looper.getMainLooper());

    public EchoClient(Context context, HashMap params, AppUser user) {
        this.context = context;
        this.params = new HashMap<String, String>();
        for (String tracker : TRACKERS) {
            this.params.put(tracker + ".enabled", "true");
        }
        this.params.putAll(params);
        this.user = user;
        EchoSettings settings = new EchoSettings(context);
        app.user.AppUser trackerUser = user.forTrackers();
        trackers = new AnalyticsFactory().createTrackers(context, settings, this.params, trackerUser,
                new EventCache(new File(context.getFilesDir(), "echo_bag_queue")));
        deviceId = new DeviceIdManager(settings, new CookieStore(CookieManager.getInstance()),
                Boolean.valueOf(this.params.get("webview_cookies_enabled"))).refreshState(trackerUser).deviceId;
        String destination = this.params.get("destination");
        for (BagListener tracker : trackers) {
            if (destination != null) {
                tracker.setPageName(ServiceId.valueOf(destination));
            }
            tracker.setVisitorId(deviceId);
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setDefaultDimension(int defaultDimension) {
        this.defaultDimension = defaultDimension;
    }

    public void enable() {
        enabled = true;
    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties.putAll(properties);
    }

    public void sendUserAction(String type, String name, HashMap<String, String> params) {
        sent.add(new Sent("userAction", name, new HashMap<>(params), enabled));
    }

    public void sendPageView(String page, HashMap<String, String> params) {
        sent.add(new Sent("pageView", page, new HashMap<>(params), enabled));
        for (BagListener tracker : trackers) {
            tracker.onEvent(page, params);
        }
    }

    public void sendPosition(long position, HashMap<String, String> params) {
        sent.add(new Sent("position", String.valueOf(position), new HashMap<>(params), enabled));
        progress(position, params);
        // the media plays on from here: the heartbeats still ahead come from the clock, up to the media's end
        clock.removeCallbacksAndMessages(null);
        long since = SystemClock.uptimeMillis();
        for (long at : new long[] {3000, 5000}) {
            if (media != null && at > position && at <= media.length) {
                clock.postAtTime(() -> progress(position + SystemClock.uptimeMillis() - since, params), since + at - position);
            }
        }
    }

    /** Progress of the media set last: to each tracker, with the heartbeats once the position reaches them. */
    private void progress(long position, HashMap<String, String> params) {
        if (media == null) {
            return;
        }
        for (BagListener tracker : trackers) {
            tracker.onProgress(position, params);
        }
        // The trackers hear of the AppsFlyer id once the AppsFlyer tracker has one.
        for (BagListener from : trackers) {
            for (BagListener to : trackers) {
                if (from != to && from.getAppsFlyerUid() != null) {
                    to.setAppsFlyerUid(from.getAppsFlyerUid());
                }
            }
        }
        if (position >= 3000 && !heartbeat3Sent) {
            heartbeat3Sent = true;
            for (BagListener tracker : trackers) {
                tracker.onHeartbeat("echo_hb_3", position);
            }
        }
        if (position >= 5000 && !heartbeat5Sent) {
            heartbeat5Sent = true;
            for (BagListener tracker : trackers) {
                tracker.onHeartbeat("echo_hb_5", position);
            }
        }
    }

    public String playerName;
    public Callback media;

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setMedia(Callback media) {
        this.media = media;
        clock.removeCallbacksAndMessages(null);
        heartbeat3Sent = false;
        heartbeat5Sent = false;
        for (BagListener tracker : trackers) {
            tracker.onAttach(media.forTrackers());
        }
    }

    public void sendProgress(long position, HashMap<String, String> params) {
        sent.add(new Sent("progress", String.valueOf(position), new HashMap<>(params), enabled));
        progress(position, params);
    }

    public void sendPlaybackEvent(long position, HashMap<String, String> params) {
        sent.add(new Sent("playback", String.valueOf(position), new HashMap<>(params), enabled));
    }

    public void sendPause(long position, HashMap<String, String> params) {
        sent.add(new Sent("pause", String.valueOf(position), new HashMap<>(params), enabled));
        clock.removeCallbacksAndMessages(null);
    }

    public void sendSeek(long position, HashMap<String, String> params) {
        sent.add(new Sent("seek", String.valueOf(position), new HashMap<>(params), enabled));
        clock.removeCallbacksAndMessages(null);
    }
}
