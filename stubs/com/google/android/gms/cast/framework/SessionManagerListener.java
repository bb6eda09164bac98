package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's session listener (play-services-cast-framework, not served by the registry):
 * told when a Cast session is about to end.
 */
public interface SessionManagerListener<T extends Session> {
    void onSessionEnding(T session);
}
