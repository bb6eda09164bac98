package app.analytics2;

import android.content.Context;

import app.user.AppUser;

import java.util.HashMap;

/**
 * Main class through which events is dispatched to AppsFlyer
 */
public final class AppsFlyerTracker extends analytics2.AppsFlyerTracker {

    /**
     * Passes config, context and user unchanged to the parent tracker.
     */
    public AppsFlyerTracker(HashMap<String,String> config, Context context, AppUser user) {
        super(config, context, user);
    }
}
