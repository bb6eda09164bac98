package com.google.android.gms.internal.measurement;

/**
 * Outlined helper: names of the output languages (codes 1 to 4).
 */
public final class a_2 {
    private a_2() {
    }

    public static String f(int language) {
        if (language == 1) {
            return "en";
        } else if (language == 2) {
            return "cy";
        } else if (language == 3) {
            return "gd";
        } else if (language == 4) {
            return "ga";
        }
        return null;
    }
}
