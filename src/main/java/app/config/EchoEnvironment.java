package app.config;

/**
 * The analytics client's settings as its trackers are given them (an EchoSettings).
 */
public interface EchoEnvironment {
}
