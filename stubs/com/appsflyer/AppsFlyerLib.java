package com.appsflyer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK. The registry serves the SDK, but it does not start here: its init
 * needs Xiaomi's install-referrer API, which is not served. This one keeps what the app tells it and sends nothing.
 */
public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private String appId;
    private String customerUserId;
    private final Map<String, Object> additionalData = new HashMap<>();
    private boolean started;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** The conversion listener is never called: no attribution data comes back. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        started = true;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void setAdditionalData(Map<String, Object> additionalData) {
        this.additionalData.putAll(additionalData);
    }

    /** No attribution service here: the id is made on this device once and kept. */
    public String getAppsFlyerUID(Context context) {
        if (uid == null) {
            uid = java.util.UUID.randomUUID().toString();
        }
        return uid;
    }

    private String uid;
}
