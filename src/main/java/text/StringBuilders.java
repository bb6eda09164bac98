package text;

/**
 * StringBuilder helpers.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** Appends the text and the closing character, and gives the built string. */
    public static String appendAndBuild(StringBuilder builder, String text, char last) {
        builder.append(text);
        builder.append(last);
        return builder.toString();
    }
}
