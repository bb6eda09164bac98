package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

/**
 * Stand-in for the Huawei app-store install-referrer API (a device SDK the registry does not serve). The deep-link
 * SDK asks it where the app was installed from; this device has no such store, so the connection answers
 * FEATURE_NOT_SUPPORTED and the SDK goes on without a referrer.
 */
public class InstallReferrerClient {
    public static final int FEATURE_NOT_SUPPORTED = 2;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails();
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
