package text;

/**
 * String helpers that cut or test parts of a text.
 */
public final class StringReplacer {
    private StringReplacer() {
    }

    /** The text less the first occurrence of the old part (a one-digit field that got a second digit keeps the new one). */
    public static String replace(String text, String old) {
        int at = text.indexOf(old);
        return at < 0 ? text : text.substring(0, at) + text.substring(at + old.length());
    }

    /** The text after the first occurrence of the delimiter, or the whole text when it has none. */
    public static String substringAfter(String text, String delimiter) {
        int at = text.indexOf(delimiter);
        return at < 0 ? text : text.substring(at + delimiter.length());
    }

    /** Whether the text is empty or only white space. */
    public static boolean isBlank(String text) {
        return text.trim().isEmpty();
    }

    public static boolean endsWith(String text, String suffix) {
        return text.endsWith(suffix);
    }
}
