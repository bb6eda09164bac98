/*
 * Event listener that resumes a video from a stored fraction of its length. When it fires, it
 * seeks the view to that point unless the fraction is 0.95 or more or the tracker's duration is
 * not positive.
 */
package app.auth;

import com.quarator.android.data.model.MWContentItem;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BaseVideoView;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

/**
 * Seeks the video to the stored progress unless playback was nearly complete
 */
public final class VideoContinuityListener implements EventListener {
    public final float progress;
    public final PlaybackTracker owner;
    public final BaseVideoView videoView;

    public VideoContinuityListener(float f, PlaybackTracker playbackTracker, BaseVideoView baseVideoView) {
        this.progress = f;
        this.owner = playbackTracker;
        this.videoView = baseVideoView;
    }

    @Override
    public final void processEvent(Event event) {
        float f = this.progress;
        PlaybackTracker playbackTracker = this.owner;
        BaseVideoView videoView = this.videoView;
        Intrinsics.checkNotNullParameter(playbackTracker, "this$0");
        Intrinsics.checkNotNullParameter(videoView, "$videoView");
        float progress = f * 100;
        // With progress 0.4 and duration 120000, the value 40 is under 95, so the view seeks to
        // 48000. Progress 0.96 gives 96, so no seek happens.
        if (progress < 95.0f && playbackTracker.duration > 0) {
            float msPosition = f * playbackTracker.duration;
            Logger.LogChannel logChannel = Logger.tree;
            MWContentItem mWContentItem = playbackTracker.contentItem;
            logChannel.log("continuity Resuming video " + (mWContentItem != null ? mWContentItem.getId() : null) + " at position " + msPosition);
            // The cast drops any fractional part of the position.
            videoView.seekTo((int) msPosition);
        }
    }
}
