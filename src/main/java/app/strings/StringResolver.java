package app.strings;

/**
 * Names the analytics settings from system properties.
 */
public final class StringResolver {
    public String resolve(String name) {
        return System.getProperty(name);
    }

    public String resolveOrDefault(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }
}
