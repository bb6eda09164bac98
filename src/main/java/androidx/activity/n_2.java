package androidx.activity;

import android.content.SharedPreferences;

/**
 * Small helpers that compiled Kotlin code calls: a preference write and a string concatenation.
 */
public final class n_2 {
    private n_2() {
    }

    /** Stores one string preference. */
    public static void j(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Kotlin's "$prefix$value" for an int. */
    public static String f(String prefix, int value) {
        return prefix + value;
    }
}
