package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's Cast player (extension-cast, not served by the registry), which plays a queue on a Cast
 * receiver. No Cast device is found here: it keeps its queue and listeners, plays nothing and tells no listener
 * anything, and no session becomes available.
 */
public final class CastPlayer {
    private final List<Player.Listener> listeners = new ArrayList<>();
    private final List<MediaItem> mediaItems = new ArrayList<>();
    private SessionAvailabilityListener sessionAvailabilityListener;
    private RemoteMediaClient remoteMediaClient;

    public CastPlayer(CastContext castContext) {
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setMediaItems(List<MediaItem> items, int startIndex, long startPositionMs) {
        mediaItems.clear();
        mediaItems.addAll(items);
    }

    public void addMediaItems(List<MediaItem> items) {
        mediaItems.addAll(items);
    }

    /** Nothing is playing on a receiver, so the position is 0. */
    public long getContentPosition() {
        return 0;
    }

    public void release() {
        listeners.clear();
        sessionAvailabilityListener = null;
        remoteMediaClient = null;
    }

    // Listener calls of the real player that the app's merged callback classes name, in branches that nothing
    // selects: this player tells its listeners nothing, so they do nothing.
    public static void b(PlaybackParameters playbackParameters, Player.Listener listener) {
    }

    public static void d(CastPlayer player, Player.Listener listener) {
    }

    public static void g(Timeline timeline, Player.Listener listener) {
    }

    public static void q(MediaItem mediaItem, Player.Listener listener) {
    }

    /** The app binds an already connected session's client through this by reflection. */
    private void setRemoteMediaClient(RemoteMediaClient remoteMediaClient) {
        this.remoteMediaClient = remoteMediaClient;
    }
}
