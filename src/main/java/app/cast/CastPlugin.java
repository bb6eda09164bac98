/*
 * Connects a Brightcove event emitter to a Cast session and to an ExoPlayer CastPlayer. The
 * constructor registers listeners for lifecycle, metadata and media events, takes over a session
 * that is already connected, and announces itself with registerPlugin. Media arrives as events.
 * setMediaMetadata and setMediaInfo load a MediaInfo on the session's remote media client, while
 * the queue events convert cast queue items into player media items. The player's session
 * availability callbacks start or end the session state and switch the controller between remote
 * and local playback. Changes to the player's play state are emitted again as didPlay or didPause.
 */
package app.cast;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Default;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.PlaybackLocation;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.DefaultMediaItemConverter;
import com.google.android.exoplayer2.ext.cast.MediaItemConverter;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import app.cast.CastController;
import session.SessionListenerAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@ListensFor(events = {"activityPaused", "activityResumed", "fragmentPaused", "fragmentResumed",
        "activityDestroyed", "fragmentDestroyed", "setMediaMetadata", "destroyCast",
        "setMediaInfo", "addMediaInfo", "setMediaQueueItem",
        "addMediaQueueItem", "controlBarCreated"
})
@Emits(events = {"registerPlugin", "didPlay", "didPause", "castSessionStarted", "castSessionEnded"})
public final class CastPlugin extends AbstractComponent {
    public static final int defaultIndex = 0;
    public Context context;
    // Passed as the autoplay flag to every remote load in loadMedia; the constructor sets it to
    // true.
    public boolean autoplay;
    public final CastPlayer castPlayer;

    // Null until a session exists, re-read in startSession and cleared when the session becomes
    // unavailable; loadMedia and LifecycleDestroyListener check it for null and connection before
    // use.
    public CastSession castSession;
    public final CastController playbackController;

    // True from startSession until onCastSessionUnavailable.
    public boolean sessionStarted;
    // While false, setPlaybackLocation(REMOTE) defers the remote switch until a controlBarCreated
    // event arrives.
    public boolean controlBarReady;

    // Methods for receiving notifications from framework when changes occur to the CastSession
    public SessionAvailabilityListener sessionListener = new SessionAvailabilityListener() {
        @Override
        public final void onCastSessionAvailable() {
            startSession();
            CastPlugin.this.setPlaybackLocation(PlaybackLocation.REMOTE);
        }

        // Teardown runs in this order: the flag is cleared and castSessionEnded is emitted, the UI
        // returns to local, the session reference is dropped, and then the manager listener added
        // in startSession is removed.
        @Override
        public final void onCastSessionUnavailable() {
            Log.w("MEDIAINFO", "ContentPosition SessionUnavailable:" + CastPlugin.this.castPlayer.getContentPosition());
            CastPlugin.this.sessionStarted = false;
            CastPlugin.this.eventEmitter.emit("castSessionEnded");

            CastPlugin.this.setPlaybackLocation(PlaybackLocation.LOCAL);

            CastPlugin.this.castSession = null;

            CastContext castContext = CastContext.getSharedInstance(CastPlugin.this.context);
            castContext.getSessionManager().removeSessionManagerListener(CastPlugin.this.sessionManagerListener);
        }
    };

    // Reports every change of the CastPlayer's play-when-ready flag as didPlay when true or
    // didPause when false, always tagged with the REMOTE playback location.
    public Player.Listener playerListener = new Player.Listener() {
        @Override
        public final void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
            if(playWhenReady) {
                HashMap<String, Object> playEventProperties = new HashMap<>();
                playEventProperties.put("playbackLocation", PlaybackLocation.REMOTE);
                CastPlugin.this.eventEmitter.emit("didPlay", playEventProperties);
            } else {
                HashMap<String, Object> pauseEventProperties = new HashMap<>();
                pauseEventProperties.put("playbackLocation", PlaybackLocation.REMOTE);
                CastPlugin.this.eventEmitter.emit("didPause", pauseEventProperties);
            }
        }
    };

    // Only logs the content position as a session starts to end; it is added in startSession and
    // removed on unavailability or destroyCast.
    public SessionListenerAdapter sessionManagerListener =
            new SessionListenerAdapter() {
                @Override
                public final void onSessionEnding(Session session) {
                    Log.w("MEDIAINFO", "ContentPosition:" + CastPlugin.this.castPlayer.getContentPosition());
                }
            };

    @Deprecated
    public CastPlugin(EventEmitter eventEmitter, Context context) {
        super(eventEmitter, CastPlugin.class);

        // Only the application context is stored, so the plugin keeps no reference to the context
        // object passed in; every later CastContext lookup uses it.
        this.context = context.getApplicationContext();
        this.autoplay = true;
        this.playbackController = new CastController(this.context, eventEmitter);

        CastPlugin.this.playbackController.seekBar = null;
        CastPlugin.this.playbackController.remoteDebuggingEnabled = false;
        CastPlugin.this.playbackController.auxiliarySeekbarEnabled = false;

        // The current session is read before the player is built, so that a session that is
        // already connected can be taken over below.
        final CastContext castContext = CastContext.getSharedInstance(this.context);
        this.castSession = castContext.getSessionManager().getCurrentCastSession();
        this.castPlayer = new CastPlayer(castContext);

        this.addListener("setMediaMetadata", new SetMetadataListener());
        this.addListener("destroyCast", new DestroyCastListener());
        PauseListener pauseListener = new PauseListener();
        this.addListener("activityPaused", pauseListener);
        this.addListener("fragmentPaused", pauseListener);
        ResumeListener resumeListener = new ResumeListener();
        this.addListener("activityResumed", resumeListener);
        this.addListener("fragmentResumed", resumeListener);
        LifecycleDestroyListener lifecycleDestroyListener = new LifecycleDestroyListener();
        this.addListener("activityDestroyed", lifecycleDestroyListener);
        this.addListener("fragmentDestroyed", lifecycleDestroyListener);
        MediaEventListener mediaEventListener = new MediaEventListener();
        this.addListener("setMediaInfo", mediaEventListener);
        this.addListener("setMediaQueueItem", mediaEventListener);
        this.addListener("addMediaInfo", mediaEventListener);
        this.addListener("addMediaQueueItem", mediaEventListener);
        // Registered with once rather than addListener, so it handles only the first
        // controlBarCreated event.
        this.eventEmitter.once("controlBarCreated", new ComponentEventListener(this, 0));

        // Taking over a connected session starts the session state (which re-reads castSession),
        // logs any media the receiver already holds, rebinds the player to that session's remote
        // media client, and then shows remote controls.
        if (this.castSession != null && this.castSession.isConnected()) {
            this.startSession();

            try {
                // Checked again because startSession has replaced castSession with the session
                // manager's current session.
                if (this.castSession != null && this.castSession.isConnected()) {
                    RemoteMediaClient remoteMediaClient = this.castSession.getRemoteMediaClient();
                    if (remoteMediaClient != null) {
                        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
                        Log.w("MEDIAINFO", "Media Info:" + mediaInfo);
                        if (mediaInfo != null) {
                            Log.w("MEDIAINFO", "Media Info ID:" + mediaInfo.getContentId());
                            Log.w("MEDIAINFO", "Media Info Custom Data:" + mediaInfo.getCustomData());
                        }
                    }
                    // Rebind the player's private remote media client to the already connected session
                    Method[] methods = CastPlayer.class.getDeclaredMethods();
                    // Matches by name alone and takes the first declared method called
                    // setRemoteMediaClient. It opens access, invokes the method with null and then
                    // with the live client, and restores access; if no method matches, nothing is
                    // rebound.
                    for (Method method : methods) {
                        if (method.getName().equals("setRemoteMediaClient")) {
                            method.setAccessible(true);
                            // The cast makes invoke receive one null argument instead of a null
                            // varargs array.
                            method.invoke(this.castPlayer, (com.google.android.gms.cast.framework.media.RemoteMediaClient) null);
                            method.invoke(this.castPlayer, remoteMediaClient);
                            method.setAccessible(false);
                            break;
                        }
                    }
                }
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
            this.setPlaybackLocation(PlaybackLocation.REMOTE);
        }

        // From here on, the player's availability callbacks drive startSession and the location
        // switches.
        this.castPlayer.setSessionAvailabilityListener(this.sessionListener);
        this.castPlayer.addListener(this.playerListener);

        // Announces the plugin under the name "cast".
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("pluginName", "cast");
        this.eventEmitter.emit("registerPlugin", properties);
    }

    /**
     * Toggle the playback UI with the specified location
     */
    public final void setPlaybackLocation(PlaybackLocation location) {
        if (location == PlaybackLocation.REMOTE) {
            // If the control bar does not exist yet, a one-shot controlBarCreated listener is
            // registered instead of calling the controller now; LOCAL always reaches the
            // controller at once.
            if (this.controlBarReady)
                this.playbackController.setRemotePlayback(true);
            else
                this.eventEmitter.once("controlBarCreated", new ListenerAdapter(this, 0));
        } else {
            this.playbackController.setRemotePlayback(false);
        }
    }

    /**
     * Loads the given video on the remote cast device.
     *
     * @param mediaInfo aka a friendly looking single video to load and play.
     */
    public final void loadMedia(MediaInfo mediaInfo, long playheadPosition) {
        Session session = this.castSession;
        // The load is dropped silently when there is no connected session or it has no remote
        // media client; playheadPosition is the start position handed to load.
        if (session != null && session.isConnected()) {
            RemoteMediaClient remoteMediaClient = this.castSession.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.load(mediaInfo, autoplay, playheadPosition);
            }
        }
    }

    public final void startSession() {
        // The current session is re-read here because it may have changed since construction. The
        // session manager listener added here is removed again in onCastSessionUnavailable or on destroyCast.
        this.sessionStarted = true;

        CastContext castContext = CastContext.getSharedInstance(this.context);

        this.castSession = castContext.getSessionManager().getCurrentCastSession();

        this.eventEmitter.emit("castSessionStarted", Collections.singletonMap("castPlayer", castPlayer));

        castContext.getSessionManager().addSessionManagerListener(this.sessionManagerListener);
    }

    // Converts each queue item in argument order with a new DefaultMediaItemConverter and appends
    // them all to the end of the player's playlist in one call.
    public final void addMediaQueueItems(MediaQueueItem... items) {
        MediaItemConverter converter = new DefaultMediaItemConverter();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        for (MediaQueueItem item : Arrays.asList(items)) {
            mediaItems.add(converter.toMediaItem(item));
        }
        this.castPlayer.addMediaItems(mediaItems);
    }

    public final class MediaEventListener implements EventListener {
        /**
         * Reads playheadPosition, which playheadPositionLong overrides when present, and maps -1
         * to 0. For example, 5000 with playheadPositionLong 7000 gives 7000, and -1 with no long
         * key gives 0.
         */
        public final long getPlayheadPosition(Event event) {
            long playheadPosition = (long) event.getLongProperty("playheadPosition");

            if (event.properties.containsKey("playheadPositionLong")) {
                playheadPosition = (long) event.getLongProperty("playheadPositionLong");
            }

            if (playheadPosition == -1L) {
                playheadPosition = 0L;
            }

            return playheadPosition;
        }

        @Override
        @Default
        public final void processEvent(Event event) {
            String eventType = event.getType();
            Object castInfo;
            long playheadPosition;

            // Event types other than these four match no case and cause no action.
            switch(eventType) {
                case "setMediaInfo":
                    castInfo = event.getProperties().get("castMediaInfo");


                    playheadPosition = this.getPlayheadPosition(event);
                    // A castMediaInfo property of any other type is passed on as null.
                    CastPlugin.this.loadMedia(castInfo instanceof MediaInfo ? (MediaInfo) castInfo : null, playheadPosition);
                    break;
                case "addMediaInfo":
                    castInfo = event.getProperties().get("castMediaInfo");

                    // Wraps the MediaInfo in a single queue item and appends it, with no start
                    // position.
                    CastPlugin.this.addMediaQueueItems(new MediaQueueItem.Builder(castInfo instanceof MediaInfo ? (MediaInfo) castInfo : null).build());
                    break;
                case "setMediaQueueItem":
                    castInfo = event.getProperties().get("castMediaQueueItem");

                    playheadPosition = this.getPlayheadPosition(event);
                    // Replaces the whole playlist with a one-item MediaQueueList, starting at
                    // index 0 at the computed position in milliseconds.
                    CastPlugin.this.castPlayer.setMediaItems(
                            new MediaQueueList(new DefaultMediaItemConverter(),
                                    castInfo instanceof MediaQueueItem ? (MediaQueueItem) castInfo : null
                            ), 0, playheadPosition);
                    break;
                case "addMediaQueueItem":
                    castInfo = event.getProperties().get("castMediaQueueItem");
                    // Appends to the existing playlist without replacing it and without a start
                    // position.
                    CastPlugin.this.addMediaQueueItems(castInfo instanceof MediaQueueItem ? (MediaQueueItem) castInfo : null);
                    break;
            }

        }
    }

    // Builds a MediaInfo from metadata event properties and loads it remotely from position 0.
    public final class SetMetadataListener implements EventListener {
        @Override
        public final void processEvent(Event event) {
            MediaInfo mediaInfo;
            // A ready-made MediaMetadata in castMediaMetadataObject takes priority; the separate
            // title, subtitle, studio, video id and image properties are read only when it is
            // absent.
            MediaMetadata movieMetadata = (MediaMetadata) event.properties.get("castMediaMetadataObject");
            if (movieMetadata == null) {
                movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, (String) event.properties.get("castMediaMetadataSubtitle"));
                movieMetadata.putString(MediaMetadata.KEY_TITLE, (String) event.properties.get("castMediaMetadataTitle"));
                movieMetadata.putString(MediaMetadata.KEY_STUDIO, (String) event.properties.get("castMediaMetadataStudio"));
                movieMetadata.putString("castMediaMetadataVideoId", (String) event.properties.get("castMediaMetadataVideoId"));

                // Two images are added in order: the regular image URL first, then the big image
                // URL.
                Uri url = Uri.parse((String) event.properties.get("castMediaMetadataImageUrl"));
                movieMetadata.addImage(new WebImage(url));

                url = Uri.parse((String) event.properties.get("castMediaMetadataBigImageUrl"));
                movieMetadata.addImage(new WebImage(url));
            }


            // castMediaMetadataUrl becomes the content id, and the stream type is always buffered.
            mediaInfo = new MediaInfo.Builder((String) event.properties.get("castMediaMetadataUrl"))
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType((String) event.properties.get("castMediaMetadataContentType"))
                    .setMetadata(movieMetadata)
                    .build();

            CastPlugin.this.loadMedia(
                    mediaInfo,
                    0L
            );
        }
    }

    // Removes the session manager listener and releases the CastPlayer that every handler in this
    // class uses.
    public final class DestroyCastListener implements EventListener {
        @Override
        public final void processEvent(Event event) {
            Log.v("c", "OnDestroyCastListener:");
            CastContext castContext = CastContext.getSharedInstance(CastPlugin.this.context);
            castContext.getSessionManager().removeSessionManagerListener(CastPlugin.this.sessionManagerListener);
            CastPlugin.this.castPlayer.release();
        }

    }

    // Lifecycle pause only logs; playback state is not changed.
    public final class PauseListener implements EventListener {
        @Override
        public final void processEvent(Event event) {
            Log.v("c", "OnLifecyclePausedListener:");
        }
    }

    // Lifecycle resume only logs; playback state is not changed.
    public final class ResumeListener implements EventListener {
        @Override
        public final void processEvent(Event event) {
            Log.v("c", "OnLifecycleResumedListener:");
        }
    }

    public final class LifecycleDestroyListener implements EventListener {
        @Override
        public final void processEvent(Event event) {
            // When an activity or fragment is destroyed during a connected session, only the
            // controller is switched back from remote playback; this code does not end the
            // session.
            if (CastPlugin.this.castSession != null && CastPlugin.this.castSession.isConnected()) {
                CastController castController = CastPlugin.this.playbackController;
                if (castController != null) {
                    castController.setRemotePlayback(false);
                }
            }
        }
    }
}
