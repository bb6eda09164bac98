/*
 * Attaches listeners to the video view's event emitter at construction, so each instance tracks
 * one item for that player. Progress events are throttled by elapsed real time, pauses post at
 * once, and completion posts a progress of 1.0. Every post goes through the middleware service,
 * subscribed on the io scheduler. With no content item nothing is posted, and with a duration of
 * zero or less only completion can be.
 */
package app.auth;

import android.os.SystemClock;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWPlaybackUpdateItem;

import io.reactivex.schedulers.Schedulers;

import logging.Logger;

/**
 * Keeps the middleware's playback progress of one item: on first play it resumes where the viewer left off, it posts
 * the position on pause and at most every 30 s while playing, and posts completion at the end.
 */
public final class PlaybackTracker {
    public final MWContentItem contentItem;
    /**
     * Must share the unit of the player's position, because update divides one by the other.
     */
    public final int duration;
    /**
     * Starts at 0 and elapsedRealtime counts from boot, so the first progress event is normally
     * posted.
     */
    private long lastUpdate;

    public PlaybackTracker(BrightcoveExoPlayerVideoView videoView, MWContentItem contentItem, boolean pushedAutomatically, int duration) {
        this.contentItem = contentItem;
        this.duration = duration;
        EventEmitter emitter = videoView.getEventEmitter();
        if (contentItem != null) {
            emitter.once("didPlay", new VideoContinuityListener(contentItem.getProgress(), this, videoView));
        }
        emitter.on("progress", event -> {
            long now = SystemClock.elapsedRealtime();
            // After a post, progress events 10 s and 25 s later are skipped, and one 41 s later is
            // sent and becomes the new reference.
            if (now - lastUpdate >= 30000) {
                lastUpdate = now;
                update(videoView.getCurrentPosition());
            }
        });
        emitter.on("didPause", event -> update(videoView.getCurrentPosition()));
        emitter.on("completed", event -> complete());
    }

    private void update(int positionMs) {
        if (contentItem == null || duration <= 0) {
            return;
        }
        // Float division gives a fraction. For example, position 600000 against a duration of
        // 2400000 posts 0.25.
        float progress = (float) positionMs / duration;
        MiddlewareRestService.MiddlewareServiceFactory.instance.createService()
                .updatePlayback(new MWPlaybackUpdateItem(contentItem.getId(), contentItem.getSeriesId(), progress))
                .subscribeOn(Schedulers.io())
                .subscribe(new PositionUpdateSuccessListener(this, progress), new PositionUpdateErrorListener(this, progress));
    }

    private void complete() {
        if (contentItem == null) {
            return;
        }
        // Completion skips the duration check and always sends 1.0 for an item.
        MiddlewareRestService.MiddlewareServiceFactory.instance.createService()
                .completePlayback(new MWPlaybackUpdateItem(contentItem.getId(), contentItem.getSeriesId(), 1.0f))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> Logger.tree.log("posted playback complete for " + contentItem.getId()),
                        error -> Logger.tree.error("Error posting playback complete for " + contentItem.getId() + ": " + error.getLocalizedMessage()));
    }
}
