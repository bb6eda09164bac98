package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the player SDK (not served by the registry): the event emitter. An event goes, on the emitting
 * thread and in the order they were registered, to the listeners of its type; a listener added with
 * {@link #once} is removed before it is called.
 */
public class EventEmitterImpl implements EventEmitter {
    private final Map<String, Map<Integer, EventListener>> listeners = new LinkedHashMap<>();
    private final List<Integer> onceTokens = new ArrayList<>();
    private int nextToken = 1;

    @Override
    public synchronized int on(String eventType, EventListener listener) {
        int token = nextToken++;
        Map<Integer, EventListener> ofType = listeners.get(eventType);
        if (ofType == null) {
            ofType = new LinkedHashMap<>();
            listeners.put(eventType, ofType);
        }
        ofType.put(token, listener);
        return token;
    }

    @Override
    public synchronized int once(String eventType, EventListener listener) {
        int token = on(eventType, listener);
        onceTokens.add(token);
        return token;
    }

    @Override
    public synchronized void off(String eventType, int token) {
        Map<Integer, EventListener> ofType = listeners.get(eventType);
        if (ofType != null) {
            ofType.remove(token);
        }
        onceTokens.remove(Integer.valueOf(token));
    }

    @Override
    public void emit(String eventType) {
        emit(eventType, null);
    }

    @Override
    public void emit(String eventType, Map<String, Object> properties) {
        Event event = new Event(eventType, properties);
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            Map<Integer, EventListener> ofType = listeners.get(eventType);
            if (ofType == null) {
                return;
            }
            for (Map.Entry<Integer, EventListener> entry : new ArrayList<>(ofType.entrySet())) {
                targets.add(entry.getValue());
                if (onceTokens.remove(entry.getKey())) {
                    ofType.remove(entry.getKey());
                }
            }
        }
        for (EventListener listener : targets) {
            listener.processEvent(event);
        }
    }
}
