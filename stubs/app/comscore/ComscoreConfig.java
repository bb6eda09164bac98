package app.comscore;

/**
 * Part of the Comscore tracker stand-in (see ComscoreTracker): its settings, none of which the app sets.
 */
public final class ComscoreConfig {
}
