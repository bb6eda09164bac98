package app.auth;

import kotlin.jvm.internal.Intrinsics;

import p8.ApiCallResult;

import logging.Logger;

import v5.Consumer;

/**
 * Logs a successful middleware progress update
 */
public final class PositionUpdateSuccessListener implements Consumer {
    /**
     * Logs only and ignores the response body. contentItem must be set when this runs, because its
     * id is read without a null check.
     */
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
        ApiCallResult apiCallResult = (ApiCallResult) obj;
        Intrinsics.checkNotNullParameter(playbackTracker, "this$0");
        Logger.INSTANCE.log("Updated middleware progress for " + playbackTracker.contentItem.getId() + " to " + f);
    }
}
