package androidx.databinding;

/**
 * Null checks that compiled Kotlin code calls (the Kotlin runtime's Intrinsics under a short name).
 */
public final class a_2 {
    private a_2() {
    }

    /** A value that Kotlin declared non-null came back null from the given expression. */
    public static void p(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** A non-null parameter got null. */
    public static void q(Object value, String parameter) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + parameter);
        }
    }

    /** A lateinit property was read before it was set. */
    public static void J(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }

    /** Kotlin's ==. */
    public static boolean f(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Kotlin's !!. */
    public static void n(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
