package com.google.android.gms.cast.framework;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast framework's session manager (play-services-cast-framework, not served by the registry).
 * No Cast device is ever found, so there is no current session unless one is started by hand ({@link #startSession}:
 * a connected session whose receiver keeps what it is sent); the listeners are kept but never called.
 */
public final class SessionManager {
    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();

    SessionManager() {
    }

    private CastSession current;

    public CastSession getCurrentCastSession() {
        return current;
    }

    /** Connects a session to the one stand-in receiver (the intent is not read). */
    public void startSession(Intent castIntent) {
        current = new CastSession();
        current.connected = true;
    }

    public void endCurrentSession(boolean stopCasting) {
        if (current != null) {
            current.connected = false;
        }
        current = null;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }
}
