/*
 * Enum naming two color spaces, SRGB and DISPLAY_P3.
 */
package image.cache;

public enum ColorSpace {
    SRGB, DISPLAY_P3,
}
