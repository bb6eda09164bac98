/*
 * Empty package-private abstract class that declares no members or behavior.
 */
package app.util.primitives;

abstract class ArrayBase {
}
