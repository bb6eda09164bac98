package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's session (play-services-cast-framework, not served by the registry): a
 * connection to a Cast device. None is ever made here.
 */
public abstract class Session {
    public boolean isConnected() {
        return false;
    }
}
