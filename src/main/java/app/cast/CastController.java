package app.cast;

import android.content.Context;
import android.widget.SeekBar;

import com.brightcove.player.event.EventEmitter;
import com.google.android.gms.cast.MediaInfo;

import java.util.HashMap;

/**
 * The player's Cast controls: whether playback runs on the receiver, the receiver's volume, and the
 * "play now" / "add to queue" choice for a video picked while casting. Commands go to the Cast plugin
 * through the player's event emitter.
 */
public final class CastController {
    public static final int $stable = 0;

    public final Context context;
    public final EventEmitter eventEmitter;
    public SeekBar seekBar;
    public boolean remoteDebuggingEnabled;
    public boolean auxiliarySeekbarEnabled;
    public boolean remotePlayback;
    public boolean active;
    public boolean connected;
    public boolean queueEnabled;
    public int volume;
    public int lastVolume;
    public MediaInfo currentMediaInfo;

    public CastController(Context context, EventEmitter eventEmitter) {
        this.context = context;
        this.eventEmitter = eventEmitter;
    }

    /** Shows the receiver's playback (true) or the local player's (false). */
    public final void setRemotePlayback(boolean remote) {
        this.remotePlayback = remote;
        this.connected = remote;
    }

    public final void setActive(boolean active) {
        this.active = active;
        setRemotePlayback(active);
    }

    public final MediaInfo getCurrentMediaInfo() {
        return currentMediaInfo;
    }

    /** Plays the picked video on the receiver at once. */
    public final void playNow() {
        if (connected && currentMediaInfo != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("castMediaInfo", currentMediaInfo);
            eventEmitter.emit("setMediaInfo", params);
        }
    }

    public final void setVolume(int volume) {
        this.volume = volume;
        HashMap<String, Object> params = new HashMap<>();
        params.put("volume", volume);
        eventEmitter.emit("setVolume", params);
    }
}
