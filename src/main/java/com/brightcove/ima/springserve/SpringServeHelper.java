/*
 * Builds an ad tag URL by writing query parameter values into it. The caller's macro values are
 * first converted to strings. Parameters the caller did not give are then filled from the attached
 * video view and the device. Each value is then URL-encoded and substituted for a "key={{MACRO}}"
 * placeholder or a bare "key=", or appended when the key is absent, and leftover brace
 * placeholders are stripped. setBaseVideoView must be called before view-based values can be
 * filled; without it only the cachebuster is added. The app name is cached both in a field and in
 * shared preferences.
 */
package com.brightcove.ima.springserve;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import preferences.MainPresenter;

public class SpringServeHelper {
    public static final String SPRING_SERVE_MACRO_PARAM_WIDTH = "w";
    public static final String SPRING_SERVE_MACRO_PARAM_HEIGHT = "h";
    public static final String SPRING_SERVE_MACRO_PARAM_APP_BUNDLE = "app_bundle";
    public static final String SPRING_SERVE_MACRO_PARAM_APP_NAME = "app_name";
    public static final String SPRING_SERVE_MACRO_PARAM_CACHEBUSTER = "cb";
    public static final String SPRING_SERVE_MACRO_PARAM_DESCRIPTION = "desc";
    public static final String SPRING_SERVE_MACRO_PARAM_DURATION = "dur";
    public static final String SPRING_SERVE_MACRO_PARAM_AUTOPLAY = "ap";
    public static final String SPRING_SERVE_MACRO_PARAM_MUTE = "mute";
    public static final String SPRING_SERVE_MACRO_PARAM_KEYWORDS = "kwds";
    public static final String SPRING_SERVE_MACRO_PARAM_MEDIA_ID = "mid";
    public static final String SPRING_SERVE_MACRO_PARAM_ENCODED_VIDEO_TITLE = "vt";
    public static final String SPRING_SERVE_MACRO_PARAM_VIDEO_ID = "vid";
    public static final String SPRING_SERVE_MACRO_PARAM_CONTENT_ID = "content_id";
    public static final String SPRING_SERVE_MACRO_PARAM_CONTENT_TITLE = "content_title";
    public static final String SPRING_SERVE_MACRO_PARAM_CONTENT_LIVESTREAM = "content_livestream";
    public static final String SPRING_SERVE_MACRO_PARAM_LANGUAGE = "language";
    public static final String SPRING_SERVE_MACRO_KEY_WIDTH = "WIDTH";
    public static final String SPRING_SERVE_MACRO_KEY_HEIGHT = "HEIGHT";
    public static final String SPRING_SERVE_MACRO_KEY_APP_BUNDLE = "APP_BUNDLE";
    public static final String SPRING_SERVE_MACRO_KEY_APP_NAME = "APP_NAME";
    public static final String SPRING_SERVE_MACRO_KEY_CACHEBUSTER = "CACHEBUSTER";
    public static final String SPRING_SERVE_MACRO_KEY_DESCRIPTION = "DESCRIPTION";
    public static final String SPRING_SERVE_MACRO_KEY_DURATION = "DURATION";
    public static final String SPRING_SERVE_MACRO_KEY_AUTOPLAY = "AUTOPLAY";
    public static final String SPRING_SERVE_MACRO_KEY_MUTE = "MUTE";
    public static final String SPRING_SERVE_MACRO_KEY_KEYWORDS = "KEYWORDS";
    public static final String SPRING_SERVE_MACRO_KEY_MEDIA_ID = "MEDIA_ID";
    public static final String SPRING_SERVE_MACRO_KEY_ENCODED_VIDEO_TITLE = "ENCODED_VIDEO_TITLE";
    public static final String SPRING_SERVE_MACRO_KEY_VIDEO_ID= "VIDEO_ID";
    public static final String SPRING_SERVE_MACRO_KEY_CONTENT_ID= "CONTENT_ID";
    public static final String SPRING_SERVE_MACRO_KEY_CONTENT_TITLE= "CONTENT_TITLE";
    public static final String SPRING_SERVE_MACRO_KEY_CONTENT_LIVESTREAM= "CONTENT_LIVESTREAM";
    public static final String SPRING_SERVE_MACRO_KEY_LANGUAGE= "LANGUAGE";
    /**
     * Maps each query parameter name to its placeholder name, so "w" pairs with "WIDTH" and the
     * URL text "w={{WIDTH}}" is the target for the width value.
     */
    public static final HashMap<String, String> paramMacroKeyMap = new HashMap<String, String>(){{
        put(SPRING_SERVE_MACRO_PARAM_WIDTH, SPRING_SERVE_MACRO_KEY_WIDTH);
        put(SPRING_SERVE_MACRO_PARAM_HEIGHT, SPRING_SERVE_MACRO_KEY_HEIGHT);
        put(SPRING_SERVE_MACRO_PARAM_APP_BUNDLE, SPRING_SERVE_MACRO_KEY_APP_BUNDLE);
        put(SPRING_SERVE_MACRO_PARAM_APP_NAME, SPRING_SERVE_MACRO_KEY_APP_NAME);
        put(SPRING_SERVE_MACRO_PARAM_CACHEBUSTER, SPRING_SERVE_MACRO_KEY_CACHEBUSTER);
        put(SPRING_SERVE_MACRO_PARAM_DESCRIPTION, SPRING_SERVE_MACRO_KEY_DESCRIPTION);
        put(SPRING_SERVE_MACRO_PARAM_DURATION, SPRING_SERVE_MACRO_KEY_DURATION);
        put(SPRING_SERVE_MACRO_PARAM_AUTOPLAY, SPRING_SERVE_MACRO_KEY_AUTOPLAY);
        put(SPRING_SERVE_MACRO_PARAM_MUTE, SPRING_SERVE_MACRO_KEY_MUTE);
        put(SPRING_SERVE_MACRO_PARAM_KEYWORDS, SPRING_SERVE_MACRO_KEY_KEYWORDS);
        put(SPRING_SERVE_MACRO_PARAM_MEDIA_ID, SPRING_SERVE_MACRO_KEY_MEDIA_ID);
        put(SPRING_SERVE_MACRO_PARAM_ENCODED_VIDEO_TITLE, SPRING_SERVE_MACRO_KEY_ENCODED_VIDEO_TITLE);
        put(SPRING_SERVE_MACRO_PARAM_VIDEO_ID, SPRING_SERVE_MACRO_KEY_VIDEO_ID);
        put(SPRING_SERVE_MACRO_PARAM_CONTENT_ID, SPRING_SERVE_MACRO_KEY_CONTENT_ID);
        put(SPRING_SERVE_MACRO_PARAM_CONTENT_TITLE, SPRING_SERVE_MACRO_KEY_CONTENT_TITLE);
        put(SPRING_SERVE_MACRO_PARAM_CONTENT_LIVESTREAM, SPRING_SERVE_MACRO_KEY_CONTENT_LIVESTREAM);
        put(SPRING_SERVE_MACRO_PARAM_LANGUAGE, SPRING_SERVE_MACRO_KEY_LANGUAGE);
    }};
    private static final String TAG = SpringServeHelper.class.getSimpleName();
    /**
     * Shared preferences key under which the resolved app name is cached across sessions.
     */
    private static final String APP_NAME_SHARED_PREFERENCE_KEY = "appName";
    private BaseVideoView baseVideoView;
    private String appName;

    /**
     * Adds a value only for keys the caller left out, so caller values always win; the given map
     * is changed in place and returned.
     */
    private HashMap<String, String> fillSpringServeMacros(HashMap<String, String> macroMap) {
        if (baseVideoView != null) {
            Video video = baseVideoView.getCurrentVideo();
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_WIDTH)) {
                macroMap.put(SPRING_SERVE_MACRO_PARAM_WIDTH, baseVideoView.getWidth() + "");
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_HEIGHT)) {
                macroMap.put(SPRING_SERVE_MACRO_PARAM_HEIGHT, baseVideoView.getHeight() + "");
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_APP_BUNDLE)) {
                Context context = baseVideoView.getContext();
                String appBundle = context.getPackageName() != null ? context.getPackageName() : "";
                macroMap.put(SPRING_SERVE_MACRO_PARAM_APP_BUNDLE, appBundle);
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_APP_NAME)) {
                // Lookup order for the app name is the field cache, then preferences, then the
                // application label, which is written back to preferences for next time.
                if (appName == null) {
                    Context context = baseVideoView.getContext();
                    SharedPreferences sharedPref = MainPresenter.getPreferences(context);
                    if (sharedPref.contains(APP_NAME_SHARED_PREFERENCE_KEY)) {
                        appName = sharedPref.getString(APP_NAME_SHARED_PREFERENCE_KEY, "");
                    }
                    if (TextUtils.isEmpty(appName)) {
                        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                        sharedPref.edit()
                                .putString(APP_NAME_SHARED_PREFERENCE_KEY, appName)
                                .apply();
                    }
                }
                macroMap.put(SPRING_SERVE_MACRO_PARAM_APP_NAME, appName);
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_DESCRIPTION)) {
                String desc = (video != null) ? video.getDescription() : "";
                macroMap.put(SPRING_SERVE_MACRO_PARAM_DESCRIPTION, desc);
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_DURATION)) {
                String duration = (video != null) ? video.getDurationLong() + "" : "";
                macroMap.put(SPRING_SERVE_MACRO_PARAM_DURATION, duration);
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_AUTOPLAY)) {
                // Autoplay is sent empty unless the caller supplies it.
                macroMap.put(SPRING_SERVE_MACRO_PARAM_AUTOPLAY, "");
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_MUTE)) {
                // The cast requires the view's display to be an ExoPlayerVideoDisplayComponent,
                // otherwise it throws ClassCastException.
                ExoPlayerVideoDisplayComponent exoPlayerVideoDisplayComponent = (ExoPlayerVideoDisplayComponent) baseVideoView.getVideoDisplay();
                int isMute = 0;
                if (exoPlayerVideoDisplayComponent != null) {
                    if (exoPlayerVideoDisplayComponent.getExoPlayer() != null) {
                        // The mute value is "1" when the device is muted, and "0" when it is not
                        // or when no player is available.
                        isMute = exoPlayerVideoDisplayComponent.getExoPlayer().isDeviceMuted() ? 1 : 0;
                    }
                }

                macroMap.put(SPRING_SERVE_MACRO_PARAM_MUTE, isMute == 1 ? "1" : "0");
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_KEYWORDS)) {
                String keywords = "";
                if (video != null) {
                    List<String> tags = (List<String>) video.getProperties().get("tags");
                    if (tags != null && !tags.isEmpty()) {
                        // The list's toString yields bracketed, comma-separated text, such as
                        // "[news, sports]", which is URL-encoded later.
                        keywords = tags.toString();
                    }
                }
                macroMap.put(SPRING_SERVE_MACRO_PARAM_KEYWORDS, keywords);

            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_MEDIA_ID)) {
                // The video id also fills the vid and content_id parameters, and the video name
                // fills both vt and content_title.
                String mediaId = (video != null) ? video.getId() : "";
                macroMap.put(SPRING_SERVE_MACRO_PARAM_MEDIA_ID, mediaId);
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_ENCODED_VIDEO_TITLE)) {
                String encodedVideoTitle = (video != null) ? video.getName() : "";
                macroMap.put(SPRING_SERVE_MACRO_PARAM_ENCODED_VIDEO_TITLE, encodedVideoTitle);
            }

            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_VIDEO_ID)) {
                String videoId = (video != null) ? video.getId() : "";
                macroMap.put(SPRING_SERVE_MACRO_PARAM_VIDEO_ID, videoId);
            }

            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_CONTENT_ID)) {
                String videoId = (video != null) ? video.getId() : "";
                macroMap.put(SPRING_SERVE_MACRO_PARAM_CONTENT_ID, videoId);
            }

            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_CONTENT_TITLE)) {
                String encodedVideoTitle = (video != null) ? video.getName() : "";
                macroMap.put(SPRING_SERVE_MACRO_PARAM_CONTENT_TITLE, encodedVideoTitle);
            }

            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_CONTENT_LIVESTREAM)) {
                String isLive = "1";
                // Reports "1" for live playback and "0" otherwise.
                if(!baseVideoView.getPlayback().isLive()){
                    isLive = "0";
                }
                macroMap.put(SPRING_SERVE_MACRO_PARAM_CONTENT_LIVESTREAM, isLive);
            }
            if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_LANGUAGE)) {
                // Two-letter language code of the device's default locale, such as "en".
                macroMap.put(SPRING_SERVE_MACRO_PARAM_LANGUAGE, Locale.getDefault().getLanguage());
            }
        }
        if (!macroMap.containsKey(SPRING_SERVE_MACRO_PARAM_CACHEBUSTER)) {
            // Seconds since the epoch, so 12345678 ms gives 12345; it is filled even when no video
            // view is set.
            long cacheBuster = System.currentTimeMillis() / 1000L;
            macroMap.put(SPRING_SERVE_MACRO_PARAM_CACHEBUSTER, cacheBuster + "");
        }
        return macroMap;
    }

    /**
     * Integer and Long values become decimal text, Boolean becomes "1" or "0", and String passes
     * through unchanged. Any other type, including null, is logged and dropped, so that parameter
     * is then left to the automatic fill.
     */
    private HashMap<String, String> parseMacrosMap(HashMap<String, Object> macroStringObjectMap) {
        HashMap<String, String> localMacroStringMap = new HashMap<>();
        for (Map.Entry<String, Object> macroEntry : macroStringObjectMap.entrySet()) {
            if (macroEntry.getValue() instanceof Integer) {
                localMacroStringMap.put(macroEntry.getKey(), macroEntry.getValue() + "");
            } else if (macroEntry.getValue() instanceof Long) {
                localMacroStringMap.put(macroEntry.getKey(), macroEntry.getValue() + "");
            } else if (macroEntry.getValue() instanceof Boolean) {
                localMacroStringMap.put(macroEntry.getKey(), ((Boolean) macroEntry.getValue()) ? "1" : "0");
            } else if (macroEntry.getValue() instanceof String) {
                localMacroStringMap.put(macroEntry.getKey(), (String) macroEntry.getValue());
            } else {
                Log.e(TAG, "Unknown type found for macro replacement on Key: " + macroEntry.getKey() + "with value: " + macroEntry.getValue());
            }
        }
        return localMacroStringMap;
    }

    private String replaceMacros(HashMap<String, String> macroMap, String adTagUrl) {
        HashMap<String, String> auto = fillSpringServeMacros(macroMap);
        for (Map.Entry<String, String> param : auto.entrySet()) {
            // A plain substring test for "key=", not a parse of the query.
            if (adTagUrl.contains(param.getKey() + "=")) {
                String replaceFrom = "";
                String replaceTo = "";
                if (paramMacroKeyMap.containsKey(param.getKey())) {
                    // A known parameter replaces its "key={{MACRO}}" placeholder, so width 640
                    // turns "w={{WIDTH}}" into "w=640". Any other key replaces "key=" with
                    // "key=value", placing the value in front of whatever already follows the "=".
                    replaceTo = param.getKey() + "=" + encodeValue(param.getValue());
                    replaceFrom = param.getKey() + "={{" + paramMacroKeyMap.get(param.getKey()) + "}}";
                } else {
                    replaceTo = param.getKey() + "=" + encodeValue(param.getValue());
                    replaceFrom = param.getKey() + "=";
                }
                // String.replace substitutes every occurrence, not just the first.
                adTagUrl = adTagUrl.replace(replaceFrom, replaceTo);
            } else {
                //append
                if (adTagUrl.contains("?")) {
                    // Parameters not present in the URL are appended with encoded values, with "&"
                    // if a query already exists and "?" otherwise.
                    adTagUrl = adTagUrl.concat("&" + param.getKey() + "=" + encodeValue(param.getValue()));
                } else {
                    adTagUrl = adTagUrl.concat("?" + param.getKey() + "=" + encodeValue(param.getValue()));
                }
            }
        }
        // Removes unfilled placeholders. For "a={{X}}", the first pattern strips "{{X}" and leaves
        // "a=}", and the second pattern drops the stray "}" to give "a=".
        adTagUrl = adTagUrl.replaceAll("\\{[^}]+\\}", "");
        adTagUrl = adTagUrl.replaceAll("\\}", "");
        return adTagUrl;
    }

    /**
     * Encodes with UTF-8 form encoding, so a space becomes "+"; String.valueOf turns a null value
     * into the text "null".
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes the whole finished URL a second time, so ":" and "/" become percent escapes and the
     * URL can be carried as one parameter value.
     */
    public String getSpringServeEncodedURL(HashMap<String, Object> macroStrings, String springServeAdTag) {
        String encodedURL = "";
        try {
            encodedURL = URLEncoder.encode(getSpringServeURL(macroStrings, springServeAdTag), String.valueOf(StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return encodedURL;
    }

    public String removeMacros(String springServeAdTag) {
        String cleanURL = "";
        // Drop the query part that holds the macros
        String[] splitByQuery = springServeAdTag.split("\\?");
        // Without a "?" the whole tag is returned unchanged.
        cleanURL = splitByQuery[0];
        return cleanURL;
    }

    public String getSpringServeURL(HashMap<String, Object> macroStrings, String springServeAdTag) {
        // The Object values must be converted to strings before substitution, because
        // replaceMacros and the fill step work only on string maps.
        HashMap<String, String> localMacroStringMap = parseMacrosMap(macroStrings);
        return replaceMacros(localMacroStringMap, springServeAdTag);
    }

    /**
     * Without a view, fillSpringServeMacros skips every view-derived parameter.
     */
    public void setBaseVideoView(BaseVideoView baseVideoView) {
        this.baseVideoView = baseVideoView;
    }


}
