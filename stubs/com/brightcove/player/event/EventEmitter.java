package com.brightcove.player.event;

import java.util.Map;

/**
 * Stand-in for the player SDK (not served by the registry): sends events to the listeners registered for their type.
 * {@link #on} and {@link #once} answer a token that {@link #off} takes to remove that listener again.
 */
public interface EventEmitter {
    int on(String eventType, EventListener listener);

    int once(String eventType, EventListener listener);

    void off(String eventType, int token);

    void emit(String eventType);

    void emit(String eventType, Map<String, Object> properties);
}
