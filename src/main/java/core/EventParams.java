package core;

import java.util.HashMap;

/**
 * Builds the parameter maps that analytics events carry.
 */
public final class EventParams {
    private EventParams() {
    }

    /** A new map holding the one given entry. */
    public static HashMap<String, String> createParams(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
