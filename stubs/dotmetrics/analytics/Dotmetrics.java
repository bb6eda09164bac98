package dotmetrics.analytics;

import android.content.Context;

/**
 * Stand-in for the Dotmetrics analytics SDK, which is not served: only what app.analytics.AnalyticsManager
 * names. It sends nothing.
 */
public final class Dotmetrics {
    public static void init(Context context) {
    }
}
