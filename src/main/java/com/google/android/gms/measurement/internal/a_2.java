package com.google.android.gms.measurement.internal;

/**
 * String and hash-code helpers that compiled code calls.
 */
public final class a_2 {
    private a_2() {
    }

    /** Kotlin's "$first$second". */
    public static String f(String first, String second) {
        return first + second;
    }

    /** One step of a data class's hashCode: (hash so far + the text's hash) times the factor. */
    public static int e(String text, int hash, int factor) {
        return (hash + text.hashCode()) * factor;
    }
}
