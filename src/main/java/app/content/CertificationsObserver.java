/*
 * Parses a JSON response body that lists certifications and reports the outcome to a
 * PlaybackCallback. onNext walks data.certifications.nodes, turns each node into an
 * MWCertification with Gson, and passes the whole list to onItemsLoaded. An empty list or any
 * parse error goes to onFailure instead. Stream errors from onError go to the same onFailure, and
 * completion does nothing.
 */
package app.content;

import okhttp3.ResponseBody;

import com.quarator.android.data.model.MWCertification;
import com.google.gson.Gson;

import java.util.ArrayList;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

public final class CertificationsObserver extends DisposableObserver {
    public final PlaybackCallback callback;

    @Override
    public void onNext(Object obj) {
        ResponseBody t = (ResponseBody)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        try {
            JSONObject json = new JSONObject(t.string());
            JSONArray nodes = json.getJSONObject("data").getJSONObject("certifications").getJSONArray("nodes");
            ArrayList<MWCertification> items = new ArrayList();
            int index = 0;
            int length = nodes.length();
            // Each pass through the labeled block does one of two things. It either parses the
            // node at index and breaks out to append it, or, once index reaches length, ends the
            // method by delivering the list or an empty-result failure.
            while (true) {
                MWCertification item;
                parseItem: {
                    if (index < length) {
                        JSONObject node = nodes.getJSONObject(index);
                        String itemJson = node.toString();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemJson, "nodes.getJSONObject(i).toString()");
                        Gson gson = new Gson();
                        Object parsed = gson.fromJson(itemJson, MWCertification.class);
                        item = (MWCertification)parsed;
                        String message = "Gson().fromJson(itemJson\u2026ertification::class.java)";
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, message);
                        break parseItem;
                    }

                    if (!items.isEmpty()) {
                        this.callback.onItemsLoaded(items);
                        return;
                    }

                    // A response with zero nodes counts as a failure, not as an empty success.
                    this.callback.onFailure(new Throwable("Certifications are empty"));
                    return;
                }

                items.add(item);
                ++index;
            }
        } catch (Exception e) {
            // This catch handles missing keys, malformed JSON and body read errors alike, as well
            // as anything thrown by onItemsLoaded itself.
            Logger.logger.error("Error parsing certifications: " + e);
            this.callback.onFailure(e);
        }
    }

    public CertificationsObserver(PlaybackCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        this.callback.onFailure(t);
    }
}
