/*
 * Looks a video up by id or by reference id on a new thread through HttpService, builds a Video
 * from the JSON answer with toVideo, and posts the video or the collected CatalogErrors to the
 * listener on the main thread, after emitting an error event when the lookup fails.
 */
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.HttpService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the player SDK (not served by the registry): the video catalog. A lookup asks the playback API,
 * {@code https://videos.example/playback/v1/accounts/{account}/videos/{id or ref:<reference id>}} (through
 * {@link HttpService}, so the stand-in server answers when one is set), on a thread of its own, and hands the
 * {@link Video} built from the answer, or the errors, to the listener on the main thread. An error is also emitted
 * as an "error" event (properties "error_code", "errorCode", "message", "errors").
 */
public class Catalog {
    static final String PLAYBACK_API = "https://videos.example/playback/v1/accounts/";

    protected final EventEmitter eventEmitter;
    protected final String accountId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The policy key is ignored in this stub, unlike the player SDK's Catalog, which sends it with
     * each Playback API request as the credential for the account.
     */
    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey) {
        this.eventEmitter = eventEmitter;
        this.accountId = accountId;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        find(videoId, listener);
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        find("ref:" + referenceId, listener);
    }

    private void find(final String key, final VideoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Video video = null;
                List<CatalogError> errors = new ArrayList<>();
                try {
                    URLConnection connection = HttpService.open(PLAYBACK_API + encode(accountId) + "/videos/" + encode(key), "GET");
                    int status = HttpService.status(connection);
                    InputStream body = status < 400 ? connection.getInputStream() : ((HttpURLConnection) connection).getErrorStream();
                    String text = body != null ? read(body) : "";
                    if (status < 400) {
                        video = toVideo(new JSONObject(text));
                    } else if (text.startsWith("[")) {
                        JSONArray answer = new JSONArray(text);
                        for (int i = 0; i < answer.length(); i++) {
                            JSONObject error = answer.getJSONObject(i);
                            errors.add(new CatalogError(error.optString("error_code"), error.optString("message")));
                        }
                    } else {
                        errors.add(new CatalogError("HTTP_" + status, "The catalog answered " + status));
                    }
                } catch (IOException | JSONException e) {
                    errors.add(new CatalogError("NETWORK_ERROR", String.valueOf(e.getMessage())));
                }
                final Video found = video;
                final List<CatalogError> failures = errors;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found != null) {
                            listener.onVideo(found);
                        } else {
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("error_code", failures.get(0).getCode());
                            properties.put("errorCode", failures.get(0).getCode());
                            properties.put("message", failures.get(0).getMessage());
                            properties.put("errors", failures);
                            eventEmitter.emit("error", properties);
                            listener.onError(failures);
                        }
                    }
                });
            }
        }).start();
    }

    /** A video built from the playback API's answer (or from an offline copy written in the same shape). */
    static Video toVideo(JSONObject answer) throws JSONException {
        Map<String, Object> properties = new HashMap<>();
        properties.put("id", answer.getString("id"));
        properties.put("name", answer.optString("name", null));
        properties.put("referenceId", answer.optString("reference_id", null));
        properties.put("description", answer.optString("description", null));
        properties.put("duration", answer.optInt("duration"));
        properties.put("poster", answer.optString("poster", null));
        properties.put("offlinePlaybackAllowed", answer.optBoolean("offline_enabled"));
        Map<DeliveryType, Set<Source>> byType = new LinkedHashMap<>();
        JSONArray sources = answer.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject source = sources.getJSONObject(i);
            DeliveryType type = "application/dash+xml".equals(source.optString("type")) ? DeliveryType.DASH : DeliveryType.UNKNOWN;
            Map<String, String> keySystems = new LinkedHashMap<>();
            JSONObject systems = source.optJSONObject("key_systems");
            if (systems != null) {
                for (Iterator<String> names = systems.keys(); names.hasNext(); ) {
                    String name = names.next();
                    keySystems.put(name, systems.getJSONObject(name).optString("license_url", null));
                }
            }
            Map<String, Object> sourceProperties = new HashMap<>();
            sourceProperties.put("url", source.getString("src"));
            sourceProperties.put("deliveryType", type);
            sourceProperties.put("keySystems", keySystems);
            if (!byType.containsKey(type)) {
                byType.put(type, new LinkedHashSet<Source>());
            }
            byType.get(type).add(new Source(sourceProperties));
        }
        Set<SourceCollection> collections = new LinkedHashSet<>();
        for (Map.Entry<DeliveryType, Set<Source>> entry : byType.entrySet()) {
            collections.add(new SourceCollection(Collections.<String, Object>singletonMap("deliveryType", entry.getKey()), entry.getValue()));
        }
        return new Video(properties, collections, null);
    }

    static String read(InputStream in) throws IOException {
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = body.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String encode(String segment) throws UnsupportedEncodingException {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }
}
