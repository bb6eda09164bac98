package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for the Huawei app-store install-referrer API (a device SDK the registry does not serve; the deep-link
 * SDK names it). See InstallReferrerClient.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
