package app.activity;

import app.databinding.PlayerBinding;
import logging.Logger;

import com.quarator.android.ui.activities.PlayerActivity;
import com.brightcove.player.edge.CatalogError;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.model.Video;

import java.util.List;

/**
 * Catalog callback for fetching a video. On success it detaches the "error" listener whose id it
 * was given from the player's event emitter, then plays the video. On failure it only logs the
 * first error's message.
 */
public final class VideoLoadListener extends VideoListener
{
    public final PlayerActivity activity;
    /**
     * The id of an "error" listener on the player's event emitter; onVideo removes only that
     * listener, so any others stay attached.
     */
    public final int errorListenerId;

    @Override
    public final void onError(final List<CatalogError> errors) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errors, "errors");
        // The base handler always runs first; an empty list adds nothing more.
        super.onError(errors);
        if (!errors.isEmpty()) {
            final Logger elements = Logger.INSTANCE;
            final StringBuilder level = new StringBuilder();
            level.append("Error fetching video: ");
            level.append(errors.get(0).getMessage());
            elements.info(level.toString());
        }
    }
    
    @Override
    public final void onVideo(final Video video) {
        final PlayerBinding binding = this.activity.binding;
        if (binding != null) {
            // Detached before playVideo runs, so that listener is already removed when playback
            // starts.
            binding.videoView.getEventEmitter().off("error", this.errorListenerId);
            // true goes in the same playVideo argument that ActionClickListener2 fills from its
            // flag.
            this.activity.playVideo(video, true);
            return;
        }
        // A missing binding throws here, and the video is not played.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public VideoLoadListener(final PlayerActivity activity, final int errorListenerId) {
        super();
        this.activity = activity;
        this.errorListenerId = errorListenerId;
    }
}
