/*
 * Final generic holder that exposes one value of type T through a getter only.
 */
package app.model.holder;

public final class ValueHolder<T> {
    private T value;

    public final T getValue() {
        return value;
    }
}
