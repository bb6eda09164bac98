/*
 * Turns a single playback authorization response into a yes/no answer for
 * PlaybackCallback.onAuthResult. On success the answer is the boolean "success" field of the JSON
 * body; on any error it is false.
 */
package app.content;

import okhttp3.ResponseBody;

import logging.Logger;

import io.reactivex.observers.DisposableSingleObserver;

import org.json.JSONObject;

public final class PlaybackAuthObserver extends DisposableSingleObserver {
    public final PlaybackCallback callback;

    @Override
    public void onError(Throwable e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        Logger.logger.error("Error checking playback auth: " + e);
        this.callback.onAuthResult(false);
    }

    public PlaybackAuthObserver(PlaybackCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        ResponseBody t = (ResponseBody)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        try {
            JSONObject json = new JSONObject(t.string());
            String key = "success";
            boolean authResult = json.getBoolean(key);
            this.callback.onAuthResult(authResult);
        } catch (Exception e) {
            // A missing or non-boolean "success" field, or unreadable JSON, is routed through
            // onError, so it is logged and reported as false.
            this.onError(e);
        }
    }
}
