/*
 * Builds the list of analytics listeners from a string config map, adding one tracker for each
 * provider whose "<name>.enabled" value parses as true. Providers are checked in a fixed order:
 * Comscore, ATI, bag, AppsFlyer, Barb. A missing key parses as false, so that provider is left
 * out. The resolver made in the constructor supplies the app name passed to the Comscore, ATI and
 * Barb trackers.
 */
package app.analytics2;

import android.content.Context;
import android.webkit.CookieManager;

import app.barb.BarbSdk;
import app.barb.BarbTracker;
import app.comscore.ComscoreConfig;
import app.comscore.ComscoreTracker;
import app.ati.AtiConfig;
import app.ati.AtiTracker;
import app.config.EchoEnvironment;
import app.config.EchoSettings;
import app.strings.StringResolver;
import app.user.AppUser;
import app.util2.AppUtils;

import bag.BagDispatcher;

import storage.EventCache;

import tracking.BagListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Factory class for creating analytics systems
 */

public final class AnalyticsFactory {

    /**
     * Public and set once in the constructor; createTrackers reads it on every call.
     */
    public StringResolver strings;

    public AnalyticsFactory() {
        this.strings = new StringResolver();
    }

    public final List<BagListener> createTrackers(final Context context,
                                 final EchoEnvironment echoEnv,
                                 final HashMap<String, String> config,
                                 final AppUser user,
                                 final EventCache cache) {

        List<BagListener> trackers = new ArrayList<>();

        // resolve params
        String appName = strings.resolveOrDefault("app_name", "bbcplayer");
        String shortName = strings.resolve("com.quarator.tve.page");

        // Comscore tracker
        if (Boolean.parseBoolean(config.get("comscore.enabled"))) {
            ComscoreTracker tracker = null;
            try {

                // Boolean.valueOf returns false for a null value, so a missing key takes the else
                // branch.
                Boolean enableWebCookies = Boolean.valueOf(config.get("webview_cookies_enabled"));
                if (enableWebCookies){
                    // The returned instance is discarded, so this call is made only for its
                    // effect. Both branches cast echoEnv to EchoSettings, so any other environment
                    // type throws here and is handled by the catch below.
                    CookieManager.getInstance();
                    ((EchoSettings) echoEnv).prepare();
                }
                else {
                    ((EchoSettings) echoEnv).prepare();
                }
                tracker = new ComscoreTracker(appName, shortName, context, echoEnv, new ComscoreConfig(), config);



            } catch (Exception ex) {
                // only rethrown in debug builds; otherwise the tracker is skipped
                if (AppUtils.debugEnabled) {
                    // With debug off, the exception is dropped and tracker stays null.
                    throw ex;
                }
            }

            // Null here means construction failed outside a debug build, so Comscore is left out.
            if (tracker != null) {
                trackers.add(tracker);
            }
        }

        // ATI tracker
        if (Boolean.parseBoolean(config.get("ati.enabled"))) {
            BagListener tracker = new AtiTracker(appName, config, new AtiConfig());
            trackers.add(tracker);
        }

        // bag tracker
        if (Boolean.parseBoolean(config.get("bag.enabled"))) {
            BagListener tracker = new BagDispatcher(config, user, cache);
            trackers.add(tracker);
        }

        if (Boolean.parseBoolean(config.get("appsflyer.enabled"))) {
            BagListener tracker = new AppsFlyerTracker(config,context, user);
            trackers.add(tracker);
        }

        // barb tracker
        if (Boolean.parseBoolean(config.get("barb.enabled"))) {
            BarbSdk sdk = new BarbSdk(config.get("barb.site_code"), appName, context);
            BarbTracker tracker = new BarbTracker(sdk, echoEnv, config);

            trackers.add(tracker);
        }


        // The list order follows the checks above. If no provider is enabled, the list is empty,
        // not null.
        return trackers;
    }

}
