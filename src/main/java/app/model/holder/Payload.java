package app.model.holder;

/**
 * What a {@link StatefulHolder.Detail} holds.
 */
public interface Payload {
}
