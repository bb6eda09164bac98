/*
 * Joins three strings in order; a null argument appears as the text "null".
 */
package text;

/**
 * String joining.
 */
public final class TypeNames {
    private TypeNames() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
