/*
 * Handles the full response of a navigation items request. It records the X-Country-Code header in
 * AppPreferences, then parses data.navigationItems.nodes from the body into MWNavigationItem
 * objects with Gson. A non-empty list goes to onNavigationItemsLoaded. Zero nodes, parse errors,
 * body read errors and stream errors all go to onFailure.
 */
package app.content;

import okhttp3.ResponseBody;

import com.quarator.android.data.model.MWNavigationItem;
import com.google.gson.Gson;

import app.util.AppPreferences;

import java.util.ArrayList;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

public final class NavigationItemsObserver extends DisposableObserver {
    public final NavigationCallback callback;

    @Override
    public void onNext(Object t) {
        // Receives the whole response rather than its body, so the response headers are
        // reachable.
        Response result = (Response)t;
        // The flag starts true and is cleared only when at least one item was parsed, so it
        // decides between delivering the list and reporting an empty result.
        boolean exception = true;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "t");
        try {
            ResponseBody r = (ResponseBody)result.body();
            String HEADER = "X-Country-Code";
            // The country code is taken from the response header and stored before the body is
            // parsed. It is updated even when parsing later fails, and set to null when the header
            // is absent. getProvider reads it.
            String countryCode = result.headers().get(HEADER);
            AppPreferences.countryCode = countryCode;
            // A missing body hands null to the JSONObject constructor instead of response text.
            JSONObject json = new JSONObject(r != null ? r.string() : null);
            JSONArray nodes = json.getJSONObject("data").getJSONObject("navigationItems").getJSONArray("nodes");
            ArrayList<MWNavigationItem> items = new ArrayList();
            int index = 0;
            int length = nodes.length();
            // Each pass parses the node at index and breaks out of the labeled block to append it.
            // Once index reaches length, the list is delivered or rejected.
            while (true) {
                MWNavigationItem item;
                parseItem: {
                    if (index < length) {
                        JSONObject node = nodes.getJSONObject(index);
                        String itemJson = node.toString();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemJson, "nodes.getJSONObject(i).toString()");
                        Gson gson = new Gson();
                        // A new Gson is built for every node, and each node is turned back into
                        // text with toString so that Gson can map it.
                        Object parsed = gson.fromJson(itemJson, MWNavigationItem.class);
                        item = (MWNavigationItem)parsed;
                        String message = "Gson().fromJson(itemJson\u2026vigationItem::class.java)";
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, message);
                        break parseItem;
                    }

                    if (!items.isEmpty()) {
                        exception = false;
                    }

                    if (!exception) {
                        this.callback.onNavigationItemsLoaded(items);
                        return;
                    }

                    this.callback.onFailure(new Throwable("Navigation Items are empty"));
                    return;
                }

                items.add(item);
                ++index;
            }
        } catch (Exception e) {
            // This catch also handles anything thrown inside onNavigationItemsLoaded, which is
            // then reported through onFailure as well.
            Logger.logger.error("Error parsing navigation items: " + e);
            this.callback.onFailure(e);
        }
    }

    public NavigationItemsObserver(NavigationCallback callback) {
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
