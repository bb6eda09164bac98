/*
 * Empty package-private abstract base that Floats extends; it adds nothing.
 */
package app.util.primitives;

abstract class PrimitiveBase {}
