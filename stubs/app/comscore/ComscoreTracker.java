package app.comscore;

import android.content.Context;

import app.config.EchoEnvironment;
import tracking.BagListener;

import java.util.HashMap;

/**
 * Stand-in for the Comscore tracker (its measurement SDK is not served by the registry): keeps what it is given,
 * sends nothing; every tracker call is the listener's no-op.
 */
public final class ComscoreTracker implements BagListener {
    public final String appName;
    public final String pageName;
    public final HashMap<String, String> config;

    public ComscoreTracker(String appName, String pageName, Context context, EchoEnvironment env, ComscoreConfig comscoreConfig, HashMap<String, String> config) {
        this.appName = appName;
        this.pageName = pageName;
        this.config = config;
    }
}
