package com.brightcove.player.controller;

import com.brightcove.player.event.Event;

/**
 * Stand-in for the player SDK (not served by the registry). Only the app's merged callback classes name it, in
 * branches that nothing selects; the stand-in has nothing for these handlers to drive, so they do nothing.
 */
public class ShutterViewController {
    public static void d(ShutterViewController target, Event event) {
    }

    public static void f(ShutterViewController target, Event event) {
    }
}
