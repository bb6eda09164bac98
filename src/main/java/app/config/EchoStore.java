package app.config;

/**
 * Where the analytics client keeps its state (an EchoPrefsStore).
 */
public interface EchoStore {
}
