package tracking;

/**
 * An event handed to a tracker as an object; no tracker here reads it.
 */
public class Event {
}
