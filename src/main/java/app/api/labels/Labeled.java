package app.api.labels;

/**
 * Single-method contract for types that expose a string label.
 */
public interface Labeled {
    /**
     * Gets the label.
     */
    String getLabel();
}
