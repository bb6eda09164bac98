package app.ati;

import tracking.BagListener;

import java.util.HashMap;

/**
 * Stand-in for the AT Internet tracker (its SDK is not served by the registry): keeps what it is given, sends
 * nothing and makes no session id; every tracker call is the listener's no-op.
 */
public final class AtiTracker implements BagListener {
    public final String appName;
    public final HashMap<String, String> config;

    public AtiTracker(String appName, HashMap<String, String> config, AtiConfig atiConfig) {
        this.appName = appName;
        this.config = config;
    }
}
