package compare;

/**
 * Comparisons the app makes on stored values.
 */
public final class CompareUtils {
    private CompareUtils() {
    }

    /**
     * Whether a JWT "exp" claim (seconds since the epoch) has passed. A token without one never expires.
     */
    public static boolean isExpired(Object exp) {
        if (!(exp instanceof Number)) {
            return false;
        }
        return ((Number) exp).longValue() * 1000L <= System.currentTimeMillis();
    }
}
