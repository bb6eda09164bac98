/*
 * Starts with a copy of another extras object's entries, or of the empty extras when none is
 * given.
 */
package app.viewmodel;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras(CreationExtras initialExtras) {
        this.map.putAll(initialExtras.map);
    }

    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }
}
