/*
 * Keeps an analytics session and an initialized flag, and passes the user's opt-in choice to that
 * session as an opt-out setting.
 */
package app.analytics;

import dotmetrics.analytics.Dotmetrics;
import dotmetrics.analytics.DotmetricsSession;

public final class AnalyticsManager {
    public Boolean initialized = false;
    public DotmetricsSession session;

    public final void initAnalytics() {
        // Analytics initialization is switched off.
        if (false) {
            this.session = new DotmetricsSession(null);
            Dotmetrics.init(null);
            this.initialized = true;
        }
    }

    public final void setOptIn(final Boolean value) {
        if (this.session != null) {
            // An opt-in of true becomes an opt-out of false; when there is no session the call
            // does nothing.
            this.session.setOptOut(!value.booleanValue());
        }
    }
}
