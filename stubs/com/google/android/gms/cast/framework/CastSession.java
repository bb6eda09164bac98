package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Stand-in for the Cast framework's session with a Cast receiver (play-services-cast-framework, not served by the
 * registry). No Cast device is found here; a session is made only when one is started by hand
 * ({@link SessionManager#startSession}), and its receiver plays nothing.
 */
public final class CastSession extends Session {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession() {
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
