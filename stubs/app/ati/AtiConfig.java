package app.ati;

/**
 * Part of the ATI tracker stand-in (see AtiTracker): its settings, none of which the app sets.
 */
public final class AtiConfig {
}
