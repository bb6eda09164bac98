package android.support.v4.media.session;

/**
 * The null check for a non-null enum parameter kept as an int code (0 stands for null).
 */
public final class d_2 {
    private d_2() {
    }

    public static void e(int code, String parameter) {
        if (code == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + parameter);
        }
    }
}
