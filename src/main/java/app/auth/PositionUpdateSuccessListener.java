/*
 * Success callback for a middleware progress update that logs the content item id and the position
 * that was sent.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

import logging.Logger;

import io.reactivex.functions.Consumer;

/**
 * Logs a successful middleware progress update
 */
public final class PositionUpdateSuccessListener implements Consumer {
    public final PlaybackTracker owner;
    public final float position;

    public PositionUpdateSuccessListener(PlaybackTracker playbackTracker, float f) {
        this.owner = playbackTracker;
        this.position = f;
    }

    @Override
    public final void accept(Object obj) {
        PlaybackTracker playbackTracker = this.owner;
        float f = this.position;
        Response apiCallResult = (Response) obj;
        // Throws if the owner is null, before anything is logged. A null contentItem on the owner
        // also throws at the id lookup.
        Intrinsics.checkNotNullParameter(playbackTracker, "this$0");
        Logger.INSTANCE.log("Updated middleware progress for " + playbackTracker.contentItem.getId() + " to " + f);
    }
}
