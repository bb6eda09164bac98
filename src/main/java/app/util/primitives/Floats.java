/*
 * Static float hashing that boxes the value and returns Float's hash code.
 */
package app.util.primitives;

public final class Floats extends PrimitiveBase {

    /** See {@link Float#hashCode(float)}. */
    public static int hash(float value) {
        return Float.valueOf(value).hashCode();
    }
}
