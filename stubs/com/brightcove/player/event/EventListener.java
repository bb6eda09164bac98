package com.brightcove.player.event;

/**
 * Stand-in for the player SDK (not served by the registry): a listener for the events an {@link EventEmitter} sends.
 */
public interface EventListener {
    void processEvent(Event event);
}
