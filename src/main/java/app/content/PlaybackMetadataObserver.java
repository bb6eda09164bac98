/*
 * Reads a JSON response body, takes data.contentItem, logs it at debug level and maps it with Gson
 * to an MWPlaybackMetadataItem for ContentCallback.onMetadataLoaded. It reads the same path as
 * ContentItemObserver but maps it into a different model. Exceptions while parsing or in the
 * callback go to onFailure with a printed stack trace, and stream errors go to onFailure directly.
 */
package app.content;

import okhttp3.ResponseBody;

import com.quarator.android.data.model.MWPlaybackMetadataItem;
import com.google.gson.Gson;

import logging.Logger;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

public final class PlaybackMetadataObserver extends DisposableObserver {
    public final ContentCallback callback;

    @Override
    public void onNext(Object obj) {
        ResponseBody t = (ResponseBody)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        try {
            JSONObject json = new JSONObject(t.string());
            json = json.getJSONObject("data").getJSONObject("contentItem");
            // The whole contentItem object is written to the debug log before mapping, so fields
            // the model does not map still appear there.
            Logger.logger.debug(json.toString());
            Gson gson = new Gson();
            String jsonString = json.toString();
            Object item = gson.fromJson(jsonString, MWPlaybackMetadataItem.class);
            String key = "Gson().fromJson(screenJs\u2026MetadataItem::class.java)";
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, key);

            this.callback.onMetadataLoaded((MWPlaybackMetadataItem)item);
        } catch (Exception e) {
            this.callback.onFailure(e);
            e.printStackTrace();
        }
    }

    public PlaybackMetadataObserver(ContentCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        this.callback.onFailure(e);
    }
}
