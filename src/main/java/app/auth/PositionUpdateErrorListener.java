/*
 * Error callback for a middleware position update. It logs the content item id, the position it
 * tried to store, and the error's localized message, or "null" when the throwable is null.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import io.reactivex.functions.Consumer;

/**
 * Logs a failed middleware position update
 */
public final class PositionUpdateErrorListener implements Consumer {
    public final PlaybackTracker owner;
    /**
     * The position as passed by the creator, logged as it stands.
     */
    public final float position;

    public PositionUpdateErrorListener(PlaybackTracker playbackTracker, float f) {
        this.owner = playbackTracker;
        this.position = f;
    }

    @Override
    public final void accept(Object obj) {
        PlaybackTracker playbackTracker = this.owner;
        float f = this.position;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(playbackTracker, "this$0");
        Logger.INSTANCE.log("Error updating middleware position for " + playbackTracker.contentItem.getId() + " to " + f + ':' + (th != null ? th.getLocalizedMessage() : null));
    }
}
