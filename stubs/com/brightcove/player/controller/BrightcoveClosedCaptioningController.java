package com.brightcove.player.controller;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;

/**
 * Stand-in for the player SDK (not served by the registry). Only the app's merged callback classes name it, in
 * branches that nothing selects; the stand-in has nothing for these handlers to drive, so they do nothing.
 */
public class BrightcoveClosedCaptioningController extends AbstractComponent {

    public BrightcoveClosedCaptioningController(EventEmitter eventEmitter) {
        super(eventEmitter, BrightcoveClosedCaptioningController.class);
    }

    public static void d(BrightcoveClosedCaptioningController target, Event event) {
    }

    public static void e(BrightcoveClosedCaptioningController target, Event event) {
    }
}
