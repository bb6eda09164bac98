package app.eventloop;

/**
 * The one shared instance that the first ByteTable creates.
 */
public final class SharedState {
    public static SharedState instance;
}
