package text;

/**
 * String helpers.
 */
public final class StringChecks {
    private StringChecks() {
    }

    /** The text without its trailing slashes. */
    public static String removeTrailingSlash(String text) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '/') {
            end--;
        }
        return text.substring(0, end);
    }

    /** Whether the text holds the part. */
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
