package dotmetrics.analytics;

import android.content.Context;

/**
 * Stand-in for the Dotmetrics SDK's session (see Dotmetrics): keeps the opt-out choice and sends nothing.
 */
public final class DotmetricsSession {
    private boolean optOut;

    public DotmetricsSession(Context context) {
    }

    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }
}
