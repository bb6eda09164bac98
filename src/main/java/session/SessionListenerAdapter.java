package session;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * A Cast session listener that answers only the callbacks its subclass overrides.
 */
public abstract class SessionListenerAdapter implements SessionManagerListener<Session> {
    @Override
    public void onSessionEnding(Session session) {
    }
}
