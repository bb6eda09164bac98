/*
 * Reads a JSON response body, takes the object at data.contentItem, maps it with Gson to an
 * MWContentItem and hands it to ContentCallback.onContentLoaded. Any exception on the way, such as
 * a missing key or malformed JSON, is passed to onFailure and its stack trace is printed. Errors
 * from the stream itself go straight to onFailure.
 */
package app.content;

import okhttp3.ResponseBody;

import com.quarator.android.data.model.MWContentItem;
import com.google.gson.Gson;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

public final class ContentItemObserver extends DisposableObserver {
    public final ContentCallback callback;

    @Override
    public void onNext(Object obj) {
        ResponseBody t = (ResponseBody)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        try {
            JSONObject json = new JSONObject(t.string());
            json = json.getJSONObject("data").getJSONObject("contentItem");
            Gson gson = new Gson();
            String jsonString = json.toString();
            Object item = gson.fromJson(jsonString, MWContentItem.class);
            String key = "Gson().fromJson(screenJs\u2026WContentItem::class.java)";
            // A null result from Gson fails this check, so it reaches onFailure rather than
            // onContentLoaded.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, key);

            this.callback.onContentLoaded((MWContentItem)item);
        } catch (Exception e) {
            this.callback.onFailure(e);
            e.printStackTrace();
        }
    }

    public ContentItemObserver(ContentCallback callback) {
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
