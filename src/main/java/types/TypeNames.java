package types;

/**
 * Names of the media source types (codes 1 to 3).
 */
public final class TypeNames {
    private TypeNames() {
    }

    public static String nameOf(int sourceType) {
        if (sourceType == 1) {
            return "live";
        } else if (sourceType == 2) {
            return "ondemand";
        } else if (sourceType == 3) {
            return "download";
        }
        return null;
    }
}
