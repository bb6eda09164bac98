/*
 * Feeds user and session details into the AppsFlyer SDK through an AppsFlyerWrapper while
 * satisfying BagListener, whose tracking callbacks here do nothing. Setup is initAppsFlyer
 * followed by pushData. It is triggered by setSessionId, by setUser (also via onUserChanged), or
 * by a timer task when no session id has arrived within five seconds of construction.
 * initAppsFlyer recomputes the enabled flag each time and starts the SDK only for a signed-in,
 * identified user when config holds appsflyer.enabled=true. setSessionId and the timer task share
 * atiSessionId under the instance lock.
 */
package analytics2;

import android.content.Context;

import app.user.AppUser;
import session.Callback;
import analytics.ServiceId;
import app.util2.AppUtils;
import tracking.BagListener;
import tracking.Event;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AppsFlyerTracker implements BagListener {
    
    public Context context;
    public Timer timer;
    public AppUser user;
    public Boolean enabled = false;
    public String trace;
    public String atiSessionId = "No-atiSessionID-available";
    public String appsFlyerUid = "No-AppsFlyerUID-available";
    public HashMap<String, String> config;
    public AppsFlyerWrapper wrapper = new AppsFlyerWrapper();
    
    public AppsFlyerTracker(HashMap<String, String> config, Context context, final AppUser user) {
        String af_enabled = config.get("appsflyer.enabled");
        // Only the exact value "false" returns here, leaving config, user, context and timer null,
        // so a later initAppsFlyer always sets enabled to false. A missing key passes this check
        // but still disables AppsFlyer in initAppsFlyer, which requires "true".
        if (af_enabled != null && af_enabled.equals("false")) { return; }
        this.config = config;
        trace = config.get("trace");
        this.context = context;
        this.user = user;
        timer = new Timer();
        String atiEnabled = config.get("ati.enabled");
        // With ati.enabled=false no session id will come, so the timer is cancelled unused and
        // setSessionId with a fixed id runs setup at once, since the placeholder is still stored.
        if ("false".equals(atiEnabled)) {
            timer.cancel();
            setSessionId("ati-disabled");
        } else {
            /* give 5 seconds for ATI to init otherwise go ahead with what we have. */
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // Takes the same lock as setSessionId, so the two cannot run setup at the same
                    // time; if a session id already replaced the placeholder, the task does
                    // nothing.
                    synchronized (AppsFlyerTracker.this) {
                        if (atiSessionId == "No-atiSessionID-available") {
                            initAppsFlyer();
                            pushData();
                        }
                    }
                }
            }, 5000);
        }
    }
    
    @Override
    public void trackTiming(String type, long time) { }
    
    @Override
    public void reset() { }
    
    @Override
    public void setUserId(String id) {
    
    }
    
    @Override
    public void setLogLevel(int level) { }
    
    @Override
    public void setVisitorId(String id) { }
    
    @Override
    public void setServiceId(ServiceId id) {
        id.name();
    }
    
    /**
     * Sets the ATI session ID and re-initialises AppsFlyer when it changes.
     */
    @Override
    public synchronized void setSessionId(String sessionID) {
        if (sessionID == null) {
            return;
        }
        // Runs setup when the incoming id is a different object from the stored one (compared by
        // reference) or the placeholder is still stored. Example: the first real id replaces the
        // placeholder and initialises AppsFlyer; passing that same String instance again does
        // nothing.
        if (atiSessionId == null || atiSessionId != sessionID || atiSessionId == "No-atiSessionID-available") {
            atiSessionId = sessionID;
            initAppsFlyer();
            pushData();
        }
    }
    
    /**
     * Called when the user changes; a new user is taken over unless the current one is already active and identified.
     */
    @Override
    public void onUserChanged(AppUser user) {
        if (user == null) {
            AppUtils.throwIfDebug("User passed in cannot be null, AppsFlyer will not start reporting.");
            return;
        }
        
        // Only a signed-in, identified user is taken, and it replaces a missing current user, a
        // signed-out one, or a signed-in but unidentified one. Example: when the current user is
        // already signed in and identified, a second such user is ignored.
        if (user.isSignedIn && user.isIdentified()) {
            if (this.user == null) {
                setUser(user);
            } else if (!this.user.isSignedIn) {
                setUser(user);
            } else if (this.user.isSignedIn && !this.user.isIdentified()) {
                setUser(user);
            }
        }
    }
    
    public void setUser(AppUser user) {
        this.user = user;
        initAppsFlyer();
        pushData();
    }
    
    @Override
    public String getAppsFlyerUid() { return this.appsFlyerUid; }
    
    @Override
    public String getAtiSessionId() {
        return this.atiSessionId;
    }
    
    @Override
    public void trackTransaction(long amount, HashMap<String, String> map) { }
    
    @Override
    public void trackEvent(Event event) { }
    
    @Override
    public void setDeviceId(String id) {
    
    }
    
    @Override
    public void trackCallbackAmount(Callback callback, long amount, long siteId) { }
    
    @Override
    public void flush() { }
    
    @Override
    public void trackPayment(long amount, HashMap<String, String> map) { }
    
    @Override
    public void logEvent(String logEventName, HashMap<String, String> appsFlyerParams) {
        if (!enabled) { return; }
    }
    
    @Override
    public void trackAppEvent(String id, String appId, HashMap<String, String> params) { }
    
    @Override
    public void pause() { }
    
    @Override
    public void setCampaign(String campaign) { }
    
    @Override
    public void enable() {
        enabled = true;
    }
    
    @Override
    public boolean isReady() {
        return false;
    }
    
    @Override
    public void trackOrder(long amount, HashMap<String, String> map) { }
    
    @Override
    public void trackPurchase(long amount, HashMap map) { }
    
    @Override
    public void trackSale(long amount, HashMap<String, String> map) { }
    
    @Override
    public void setCustomParams(HashMap<String, String> params) { }
    
    @Override
    public void trackRevenue(long amount, HashMap<String, String> params) { }
    
    @Override
    public void start() { }
    
    @Override
    public void resume() { }
    
    @Override
    public void trackRefund(long amount, HashMap map) { }
    
    @Override
    public void trackCallback(Callback callback) { }
    
    @Override
    public void setFlags(Set<String> flags) { }
    
    /**
     * Sets enabled from config and user, and configures and starts the SDK only when both allow
     * it; the customer user id is the user's hashedId.
     */
    public void initAppsFlyer() {
        if (user == null || config == null) {
            this.enabled = false;
            return;
        }
        String appsFlyerEnabled = config.get("appsflyer.enabled");
        if (appsFlyerEnabled == null || !appsFlyerEnabled.equals("true")) {
            enabled = false;
            return;
        }
        
        if (user.isSignedIn && user.isIdentified()) {
            enabled = true;
        } else {
            enabled = false;
            return;
        }
        
        wrapper.init(context);
        final String customerUserId = user.hashedId;
        wrapper.setCustomerUserId(customerUserId);
        String appId = config.get("appsflyer.app_id");
        if (appId != null) {
            wrapper.setAppId(appId);
        } else {
            // Without appsflyer.app_id, a fixed app id is set instead.
            wrapper.setAppId("123");
        }
        
        // Read before startSdk and kept for getAppsFlyerUid; until a setup succeeds, the getter
        // returns the placeholder.
        this.appsFlyerUid = wrapper.appsFlyer.getAppsFlyerUID(context);
        wrapper.startSdk(context);
    }
    
    /**
     * Runs after every setup attempt, even when initAppsFlyer returned early. Null values are left
     * out, so the map may be empty or hold only atiSessionID.
     */
    public void pushData() {
        HashMap<String, Object> tmpDataObject = new HashMap<String, Object>();
        
        if (this.trace != null) {
            tmpDataObject.put("trace", this.trace);
        }
        
        if (this.atiSessionId != null) {
            tmpDataObject.put("atiSessionID", this.atiSessionId);
        }
        wrapper.setAdditionalData(tmpDataObject);
    }
}
