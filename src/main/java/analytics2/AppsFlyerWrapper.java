/*
 * Thin wrapper over the AppsFlyerLib singleton in which each method forwards to one SDK call; the
 * tracker calls init, setCustomerUserId, setAppId and startSdk in that order.
 */
package analytics2;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

public final class AppsFlyerWrapper {
    public AppsFlyerLib appsFlyer;
    
    public AppsFlyerWrapper() {
        appsFlyer = AppsFlyerLib.getInstance();
    }
    
    public final void setCustomerUserId(String customerUserId) {
        appsFlyer.setCustomerUserId(customerUserId);
    }
    
    public final void startSdk(Context context) {
        appsFlyer.start(context);
    }
    
    public final void setAppId(String appId) {
        appsFlyer.setAppId(appId);
    }
    
    public final void setAdditionalData(HashMap<String, Object> additionalData) {
        appsFlyer.setAdditionalData(additionalData);
    }
    
    public final void init(Context context) {
        appsFlyer.init("YOUR_APPSFLYER_DEV_KEY", null, context);
    }
}
