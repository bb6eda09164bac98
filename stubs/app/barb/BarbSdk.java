package app.barb;

import android.content.Context;

/**
 * Part of the BARB tracker stand-in (see BarbTracker): the audience-measurement SDK for one site code.
 */
public final class BarbSdk {
    public final String siteCode;
    public final String appName;

    public BarbSdk(String siteCode, String appName, Context context) {
        this.siteCode = siteCode;
        this.appName = appName;
    }
}
