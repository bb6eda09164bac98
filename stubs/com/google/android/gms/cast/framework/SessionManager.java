package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast framework's session manager (play-services-cast-framework, not served by the registry).
 * No Cast device is ever found, so there is no current session and the listeners are kept but never called.
 */
public final class SessionManager {
    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return null;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }
}
