package com.brightcove.player.playback;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;

/**
 * Stand-in for the player SDK (not served by the registry). Only the app's merged callback classes name it, in
 * branches that nothing selects; the stand-in has nothing for these handlers to drive, so they do nothing.
 */
public class ExoMediaPlayback extends AbstractComponent {

    public ExoMediaPlayback(EventEmitter eventEmitter) {
        super(eventEmitter, ExoMediaPlayback.class);
    }

    public static void e(ExoMediaPlayback target, Event event) {
    }

    public static void f(ExoMediaPlayback target, Event event) {
    }
}
