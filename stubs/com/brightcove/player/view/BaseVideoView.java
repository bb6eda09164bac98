package com.brightcove.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.HttpService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the player SDK (not served by the registry): the video view. It decodes no picture; it keeps the
 * playback state and the playhead (which runs with the clock while playing) and emits the player's events on its
 * emitter: "bufferingStarted" and "bufferingCompleted" while the first source of the video is fetched (with its
 * licence, when it names a key system), then "didPlay", "didPause", "didSeekTo", "progress" every 500 ms
 * (properties "playheadPosition" and "duration", in ms), "completed" at the end, and "error" (properties "errorCode",
 * "errorMessage") when the source or its licence cannot be had. Each event carries the "video".
 */
public class BaseVideoView extends FrameLayout {
    private static final int PROGRESS_INTERVAL = 500;

    private final EventEmitter eventEmitter = new EventEmitterImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Video> videos = new ArrayList<>();
    private BrightcoveMediaController mediaController;
    private boolean prepared;
    private boolean preparing;
    private boolean playRequested;
    private boolean playing;
    private int position;
    private long since;
    private float volume = 1f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = getCurrentPosition();
            since = SystemClock.uptimeMillis();
            Map<String, Object> properties = properties();
            properties.put("duration", getDuration());
            eventEmitter.emit("progress", properties);
            if (getDuration() > 0 && position >= getDuration()) {
                playing = false;
                eventEmitter.emit("completed", properties());
            } else if (playing) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eventEmitter.on("setVolume", new EventListener() {
            @Override
            public void processEvent(Event event) {
                Object value = event.getProperty("volume");
                volume = value instanceof Number ? ((Number) value).floatValue() : volume;
            }
        });
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public void setMediaController(BrightcoveMediaController controller) {
        mediaController = controller;
    }

    public BrightcoveMediaController getBrightcoveMediaController() {
        return mediaController;
    }

    /** Adds the video to the play list; the first one added is the one played. */
    public void add(Video video) {
        videos.add(video);
    }

    public void start() {
        if (videos.isEmpty() || playing) {
            return;
        }
        if (!prepared) {
            playRequested = true;
            prepare();
            return;
        }
        if (getDuration() > 0 && position >= getDuration()) {
            position = 0;
        }
        playing = true;
        since = SystemClock.uptimeMillis();
        eventEmitter.emit("didPlay", properties());
        handler.postDelayed(tick, PROGRESS_INTERVAL);
    }

    public void pause() {
        playRequested = false;
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(tick);
        eventEmitter.emit("didPause", properties());
    }

    public void seekTo(int milliseconds) {
        position = Math.max(0, getDuration() > 0 ? Math.min(milliseconds, getDuration()) : milliseconds);
        since = SystemClock.uptimeMillis();
        Map<String, Object> properties = properties();
        properties.put("seekPosition", milliseconds);
        eventEmitter.emit("didSeekTo", properties);
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - since;
        return (int) (getDuration() > 0 ? Math.min(now, getDuration()) : now);
    }

    /** Length of the current video in ms; 0 with none. */
    public int getDuration() {
        return videos.isEmpty() ? 0 : videos.get(0).getDuration();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
        playing = false;
    }

    private Map<String, Object> properties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", videos.isEmpty() ? null : videos.get(0));
        properties.put("playheadPosition", getCurrentPosition());
        return properties;
    }

    /** Fetches the video's source (and its licence) off the main thread, then reports the outcome on it. */
    private void prepare() {
        if (preparing) {
            return;
        }
        preparing = true;
        eventEmitter.emit("bufferingStarted", properties());
        final Source source = source(videos.get(0));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String failure = fetch(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        preparing = false;
                        if (failure != null) {
                            Map<String, Object> properties = properties();
                            properties.put("errorCode", failure.substring(0, failure.indexOf(':')));
                            properties.put("errorMessage", failure.substring(failure.indexOf(':') + 2));
                            eventEmitter.emit("error", properties);
                            return;
                        }
                        prepared = true;
                        eventEmitter.emit("bufferingCompleted", properties());
                        if (playRequested) {
                            start();
                        }
                    }
                });
            }
        }).start();
    }

    /** Null when the source could be read, else "CODE: message". */
    private static String fetch(Source source) {
        if (source == null || source.getUrl() == null) {
            return "SOURCE_NOT_FOUND: The video has no source";
        }
        try {
            if (!source.getKeySystems().isEmpty()) {
                URLConnection licence = HttpService.open(source.getKeySystems().values().iterator().next(), "POST");
                int status = HttpService.status(licence);
                if (status >= 400) {
                    return "LICENSE_REFUSED: The licence server refused the licence (" + status + ")";
                }
            }
            URLConnection connection = HttpService.open(source.getUrl(), "GET");
            int status = HttpService.status(connection);
            if (status >= 400) {
                return "SOURCE_UNAVAILABLE: The source answered " + status;
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) > 0) {
                    // the stand-in decodes nothing: reading the source is all its buffering
                }
            }
            return null;
        } catch (IOException e) {
            return "SOURCE_UNAVAILABLE: " + e.getMessage();
        }
    }

    /** The video's first DASH source, else its first source; null when it has none (the offline catalog's too). */
    public static Source source(Video video) {
        SourceCollection dash = video.getSourceCollections().get(DeliveryType.DASH);
        if (dash != null && !dash.getSources().isEmpty()) {
            return dash.getSources().iterator().next();
        }
        for (SourceCollection collection : video.getSourceCollections().values()) {
            if (!collection.getSources().isEmpty()) {
                return collection.getSources().iterator().next();
            }
        }
        return null;
    }
}
