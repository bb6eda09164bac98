/*
 * Parses a search response body into MWContentItem objects and reports them to ContentCallback.
 * onNext reads data.search.nodes, maps each node with Gson, and calls onSearchLoaded with the list
 * when it has at least one entry. No results, malformed JSON, missing keys and body read errors
 * all end in onFailure, with an error log line for the exception cases. Stream errors are
 * forwarded to onFailure, and completion does nothing.
 */
package app.content;

import okhttp3.ResponseBody;

import com.quarator.android.data.model.MWContentItem;
import com.google.gson.Gson;

import java.util.ArrayList;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

public final class SearchResultsObserver extends DisposableObserver {
    public final ContentCallback callback;

    @Override
    public void onNext(Object obj) {
        ResponseBody t = (ResponseBody)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        try {
            JSONObject json = new JSONObject(t.string());
            JSONArray nodes = json.getJSONObject("data").getJSONObject("search").getJSONArray("nodes");
            ArrayList<MWContentItem> items = new ArrayList();
            int index = 0;
            int length = nodes.length();
            // Each pass either parses the node at index and breaks out of the labeled block to
            // append it, or, once index reaches length, returns after delivering or rejecting the
            // list.
            while (true) {
                MWContentItem item;
                parseItem: {
                    if (index < length) {
                        JSONObject node = nodes.getJSONObject(index);
                        String itemJson = node.toString();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemJson, "nodes.getJSONObject(i).toString()");
                        Gson gson = new Gson();
                        Object parsed = gson.fromJson(itemJson, MWContentItem.class);
                        item = (MWContentItem)parsed;
                        String message = "Gson().fromJson(itemJson\u2026WContentItem::class.java)";
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, message);
                        break parseItem;
                    }

                    if (!items.isEmpty()) {
                        this.callback.onSearchLoaded(items);
                        return;
                    }

                    // An empty search is reported as a failure, so the callback never gets an
                    // empty list from this observer.
                    this.callback.onFailure(new Throwable("Search Results are empty"));
                    return;
                }

                items.add(item);
                ++index;
            }
        } catch (Exception e) {
            Logger.logger.error("Error parsing search results: " + e);
            this.callback.onFailure(e);
        }
    }

    public SearchResultsObserver(ContentCallback callback) {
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
