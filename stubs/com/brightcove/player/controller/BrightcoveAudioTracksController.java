package com.brightcove.player.controller;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;

/**
 * Stand-in for the player SDK (not served by the registry). Only the app's merged callback classes name it, in
 * branches that nothing selects; the stand-in has nothing for these handlers to drive, so they do nothing.
 */
public class BrightcoveAudioTracksController extends AbstractComponent {

    public BrightcoveAudioTracksController(EventEmitter eventEmitter) {
        super(eventEmitter, BrightcoveAudioTracksController.class);
    }

    public static void a(BrightcoveAudioTracksController target, Event event) {
    }

    public static void d(BrightcoveAudioTracksController target, Event event) {
    }
}
