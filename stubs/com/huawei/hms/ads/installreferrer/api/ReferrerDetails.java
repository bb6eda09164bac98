package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for the Huawei app-store install-referrer API: what the store knows of the install (nothing here).
 */
public class ReferrerDetails {
    public String getInstallReferrer() {
        return null;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0L;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0L;
    }
}
