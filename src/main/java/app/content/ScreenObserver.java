/*
 * Maps the data.contentItem object of a JSON response body to an MWScreen with Gson and passes it
 * to PlaybackCallback.onScreenLoaded. Missing keys, malformed JSON, a null mapping result or an
 * exception from the callback end in onFailure with a printed stack trace. Stream errors are
 * forwarded to onFailure unchanged, and completion is ignored.
 */
package app.content;

import okhttp3.ResponseBody;

import com.quarator.android.data.model.MWScreen;
import com.google.gson.Gson;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

public final class ScreenObserver extends DisposableObserver {
    public final PlaybackCallback callback;

    @Override
    public void onNext(Object obj) {
        ResponseBody t = (ResponseBody)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        try {
            JSONObject json = new JSONObject(t.string());
            // The screen data is read from the contentItem key, the same key that the content and
            // metadata observers read.
            json = json.getJSONObject("data").getJSONObject("contentItem");
            Gson gson = new Gson();
            String jsonString = json.toString();
            Object screen = gson.fromJson(jsonString, MWScreen.class);
            String key = "Gson().fromJson(screenJs\u2026(), MWScreen::class.java)";
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(screen, key);

            this.callback.onScreenLoaded((MWScreen)screen);
        } catch (Exception e) {
            this.callback.onFailure(e);
            e.printStackTrace();
        }
    }

    public ScreenObserver(PlaybackCallback callback) {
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
