package echo;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics ("Echo") client, outside code that the registry does not serve. It sends nothing
 * anywhere: it keeps its settings and every event it is sent in {@link #sent}, so a test can read them back.
 * Events sent before {@link #enable()} are kept too, marked as such.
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

    public EchoClient(Context context, HashMap params, AppUser user) {
        this.context = context;
        this.params = new HashMap<String, String>(params);
        this.user = user;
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
    }

    public void sendPosition(long position, HashMap<String, String> params) {
        sent.add(new Sent("position", String.valueOf(position), new HashMap<>(params), enabled));
    }

    public String playerName;
    public Callback media;

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setMedia(Callback media) {
        this.media = media;
    }

    public void sendProgress(long position, HashMap<String, String> params) {
        sent.add(new Sent("progress", String.valueOf(position), new HashMap<>(params), enabled));
    }

    public void sendPlaybackEvent(long position, HashMap<String, String> params) {
        sent.add(new Sent("playback", String.valueOf(position), new HashMap<>(params), enabled));
    }

    public void sendPause(long position, HashMap<String, String> params) {
        sent.add(new Sent("pause", String.valueOf(position), new HashMap<>(params), enabled));
    }

    public void sendSeek(long position, HashMap<String, String> params) {
        sent.add(new Sent("seek", String.valueOf(position), new HashMap<>(params), enabled));
    }
}
