/*
 * Deprecated package-private contract for objects that report an integer type.
 */
package app.legacy.types;

@Deprecated
interface Typed {
    int getType();
}
