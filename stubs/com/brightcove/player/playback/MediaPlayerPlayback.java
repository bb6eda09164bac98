package com.brightcove.player.playback;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;

/**
 * Stand-in for the player SDK (not served by the registry). Only the app's merged callback classes name it, in
 * branches that nothing selects; the stand-in has nothing for these handlers to drive, so they do nothing.
 */
public class MediaPlayerPlayback extends AbstractComponent {

    public MediaPlayerPlayback(EventEmitter eventEmitter) {
        super(eventEmitter, MediaPlayerPlayback.class);
    }

    public static void a(MediaPlayerPlayback target, Event event) {
    }

    public static void h(MediaPlayerPlayback target, Event event) {
    }
}
