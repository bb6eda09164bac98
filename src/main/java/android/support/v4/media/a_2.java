package android.support.v4.media;

/**
 * A StringBuilder started with a text (a helper that compiled code calls).
 */
public final class a_2 {
    private a_2() {
    }

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
