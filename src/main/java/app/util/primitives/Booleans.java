/*
 * Static boolean helpers: a linear membership search, and a comparison that orders false before
 * true.
 */
package app.util.primitives;

public final class Booleans {

    public static boolean contains(final boolean[] array, final boolean value) {
        // An empty array returns false; a null array throws NullPointerException at the loop.
        for (final boolean x : array) {
            if (x == value) {
                return true;
            }
        }
        return false;
    }

    public static int compare(final boolean a, final boolean b) {
        return (a == b) ? 0 : (a ? 1 : -1);
    }
}
