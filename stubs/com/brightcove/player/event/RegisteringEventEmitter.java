package com.brightcove.player.event;

/**
 * Stand-in for the player SDK (not served by the registry). Only the app's merged callback classes name it, in
 * branches that nothing selects; the stand-in has nothing for these handlers to drive, so they do nothing.
 */
public class RegisteringEventEmitter {
    public static void a(RegisteringEventEmitter target, Event event) {
    }
}
