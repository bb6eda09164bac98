package app.barb;

import app.config.EchoEnvironment;
import tracking.BagListener;

import java.util.HashMap;

/**
 * Stand-in for the BARB tracker (its measurement SDK is not served by the registry): keeps what it is given,
 * sends nothing; every tracker call is the listener's no-op.
 */
public final class BarbTracker implements BagListener {
    public final BarbSdk sdk;
    public final HashMap<String, String> config;

    public BarbTracker(BarbSdk sdk, EchoEnvironment env, HashMap<String, String> config) {
        this.sdk = sdk;
        this.config = config;
    }
}
