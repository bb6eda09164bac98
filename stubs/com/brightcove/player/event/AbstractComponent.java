package com.brightcove.player.event;

/**
 * Stand-in for the player SDK (not served by the registry): a plug-in part of the player that talks to the rest
 * through the player's event emitter.
 */
public abstract class AbstractComponent {
    public final EventEmitter eventEmitter;
    protected final Class<?> componentClass;

    public AbstractComponent(EventEmitter eventEmitter, Class<?> componentClass) {
        this.eventEmitter = eventEmitter;
        this.componentClass = componentClass;
    }

    /** Registers the listener for events of the type; answers its token. */
    public int addListener(String eventType, EventListener listener) {
        return eventEmitter.on(eventType, listener);
    }
}
