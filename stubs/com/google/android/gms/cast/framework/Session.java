package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's session (play-services-cast-framework, not served by the registry): a
 * connection to a Cast device. Only {@link SessionManager#startSession} makes one here.
 */
public abstract class Session {
    boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
