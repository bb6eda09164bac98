/*
 * Keeps a persistent device identifier in a preferences store and decides, on each refreshState
 * call, whether to wipe it along with the stored user credentials and issue a fresh random UUID.
 * The constructor takes the store and the current hardware id from the settings. refreshState
 * compares the saved credentials, the creation time and the hardware id against the new state, and
 * picks at most one reset reason in priority order. It then saves the new credentials and copies
 * the id into the cookie store for two domains, or removes it from there. The cookiesSynced flag
 * persists across calls so cookies are rewritten only when needed.
 */
package app.device;


import app.config.EchoEnvironment;
import app.config.EchoPrefsStore;
import app.config.EchoSettings;
import app.config.EchoStore;

import analytics.AccountAction;
import analytics.EventType;

import deviceid.DeviceIdStore;

import app.util2.AppUtils;

import app.model.DeviceIdResult;

import app.user.AppUser;

import java.util.Date;
import java.util.UUID;

public final class DeviceIdManager {

    /**
     * Elapsed time since echoDeviceIdCreationDate is compared against this; an id older than this
     * is reported as expired.
     */
    final static long DEVICE_ID_LIFESPAN = 157248000000L; // 1820 days in milliseconds

    public EchoEnvironment settings;
    public final EchoStore store;
    public final DeviceIdStore cookieStore;
    public String hardwareId;

    public boolean cookiesEnabled = false;
    /**
     * Becomes true only after the id is written to cookies; the cookies-disabled branch never sets
     * it, so that cleanup repeats on every call while cookies stay disabled.
     */
    public boolean cookiesSynced = false;

    /**
     * Both casts require the environment to be an EchoSettings; isUserTestable is unboxed into
     * cookiesEnabled, so passing null throws a NullPointerException.
     */
    public DeviceIdManager(final EchoEnvironment echoSettings, final DeviceIdStore exoCookieStore, final Boolean isUserTestable) {
        settings = echoSettings;
        store = ((EchoSettings) settings).store;
        cookieStore = exoCookieStore;
        cookiesEnabled = isUserTestable;
        hardwareId = ((EchoSettings) settings).getHardwareId();
    }

    /**
     * Missing keys default to a signed-out user with null id and tokens; the fifth constructor
     * argument is always null here.
     */
    public final AppUser loadCredentials() {
        return new AppUser(
                ((EchoPrefsStore) store).prefs.getBoolean("echoIsSignedIn", false),
                ((EchoPrefsStore) store).prefs.getString("echoHashedId", null),
                ((EchoPrefsStore) store).prefs.getString("echoAccessToken", null),
                ((EchoPrefsStore) store).prefs.getString("echoIdentityToken", null),
                null
        );
    }

    public final String loadDeviceId() {
        return ((EchoPrefsStore) store).prefs.getString("echoDeviceId", null);
    }

    /**
     * A null user is treated as a signed-out user with no id or tokens.
     */
    public final DeviceIdResult refreshState(AppUser user) {
        AppUser newUserCreds = (user != null) ? user :
                new AppUser(false, null, null, null, null);
        AppUser oldUserCreds = loadCredentials();

        String echoDeviceId = loadDeviceId();
        DeviceIdResult deviceIdResult = new DeviceIdResult();
        AccountAction userStateChangeType = oldUserCreds.getUserStateChange(newUserCreds);
        deviceIdResult.userStateChange = userStateChangeType;

        // A missing creation date defaults to 0, so the elapsed time exceeds the lifespan and an
        // existing id with no date is reported as DEVICE_ID_EXPIRED, unless an earlier branch
        // matched.
        Long creationDateMs = ((EchoPrefsStore) store).prefs.getLong("echoDeviceIdCreationDate", 0L);

        String oldDeviceId = loadDeviceId();
        String oldHardwareId = ((EchoPrefsStore) store).prefs.getString("echoHardwareId", null);
        EventType eventType = null;
        // Branches are tested in order and only the first match is recorded; for example, a
        // missing id on a first install yields FIRST_INSTALL even if the hardware id also changed.
        if (oldDeviceId == null && ((EchoSettings) settings).firstInstall) {
            eventType = EventType.FIRST_INSTALL;
        } else if (oldDeviceId == null && !((EchoSettings) settings).firstInstall) {
            eventType = EventType.ECHO_UPGRADE;
        } else if (
                (
                        userStateChangeType != AccountAction.NONE &&
                                (
                                        (oldUserCreds.isSignedIn && !oldUserCreds.isValid())
                                                ||
                                                (newUserCreds.isSignedIn && !newUserCreds.isValid())
                                                ||
                                                // user is signing out
                                                userStateChangeType.equals(AccountAction.SIGN_OUT)
                                )
                )
        ) {
            // A user state change forces a reset only when either side is signed in with invalid
            // credentials, or when it is a sign-out; other changes keep the current id.
            eventType = EventType.USER_STATE_CHANGE;
        } else if (Boolean.valueOf((new Date().getTime() - new Date(creationDateMs).getTime()) > (long) DEVICE_ID_LIFESPAN)) {
            // Example: a creation date 1900 days ago gives 164,160,000,000 ms, which exceeds
            // 157,248,000,000, so the id is expired.
            eventType = EventType.DEVICE_ID_EXPIRED;
        } else if (
                !(
                        (AppUtils.isNullOrEmpty(oldHardwareId) && AppUtils.isNullOrEmpty(hardwareId)) ||
                                (oldHardwareId != null && hardwareId != null && oldHardwareId.equals(hardwareId))
                )
        ) {
            // Ids count as equal when both are null or empty, or both are non-null and equal; a
            // saved "" and a current null match, but a saved "" and a current "x" differ.
            eventType = EventType.HARDWARE_ID_CHANGED;
        }

        // The removals come before the writes of the new id, creation time and hardware id, so
        // those keys end up holding fresh values; the credentials removed here are rewritten below
        // from newUserCreds.
        if (eventType != null) {
            deviceIdResult.eventType = eventType;
            // remove all user specific state
            ((EchoPrefsStore) store).prefs.edit().remove("echoHashedId").apply();
            ((EchoPrefsStore) store).prefs.edit().remove("echoDeviceId").apply();
            ((EchoPrefsStore) store).prefs.edit().remove("echoAccessToken").apply();
            ((EchoPrefsStore) store).prefs.edit().remove("echoIdentityToken").apply();
            ((EchoPrefsStore) store).prefs.edit().remove("echoHardwareId").apply();
            ((EchoPrefsStore) store).prefs.edit().remove("echoDeviceIdCreationDate").apply();
            ((EchoPrefsStore) store).prefs.edit().remove("echoIsSignedIn").apply();
            // create a new device id
            echoDeviceId = UUID.randomUUID().toString();
            Long currentTimestamp = new Date().getTime();
            ((EchoPrefsStore) store).prefs.edit().putString("echoDeviceId", echoDeviceId).putLong("echoDeviceIdCreationDate", currentTimestamp).apply();
            ((EchoPrefsStore) store).prefs.edit().putString("echoHardwareId", hardwareId).apply();
        }

        // A stored postponed action is read only when this call detects no change; it then
        // replaces NONE and marks the result as postponed, and a value that is read successfully
        // is left in storage.
        if (userStateChangeType == AccountAction.NONE) {
            // load an old postponed action from disk
            String userStateChange = ((EchoPrefsStore) store).prefs.getString("postponedUserStateChangeType", null);
            if (userStateChange != null) {
                try {
                    boolean found = false;
                    for (AccountAction action : AccountAction.values()) {
                        // The stored string is matched against each action's value, ignoring case.
                        if (action.value.equalsIgnoreCase(userStateChange)) {
                            deviceIdResult.userStateChange = action;
                            deviceIdResult.postponed = true;
                            found = true;
                            break;
                        }
                    }
                    // An unmatched string is thrown so the catch below removes it; any other
                    // exception in the loop is handled the same way.
                    if (!found) {
                        throw new IllegalArgumentException("Provided string does not map to enum type.");
                    }
                } catch (Exception ex) {
                    // Remove a value we couldn't read/process
                    ((EchoPrefsStore) store).prefs.edit().remove("postponedUserStateChangeType").apply();
                }
            }
        }

        ((EchoPrefsStore) store).prefs.edit().putString("echoHashedId", newUserCreds.hashedId)
                .putString("echoAccessToken", newUserCreds.accessToken)
                .putString("echoIdentityToken", newUserCreds.identityToken)
                .putBoolean("echoIsSignedIn", newUserCreds.isSignedIn).apply();

        // This is the new UUID after a reset, otherwise the stored id; it is never null, because a
        // missing stored id always triggers a reset.
        deviceIdResult.deviceId = echoDeviceId;

        // Assign device Id into the cookie store when cookies are enabled.
        if (cookiesEnabled) {
            // Cookies on both domains are written on the first sync and again whenever the id was
            // replaced, so they track the current id.
            if (!cookiesSynced || eventType != null) {
                cookieStore.setDeviceId(".broadcaster.example", echoDeviceId);
                cookieStore.setDeviceId(".broadcaster-global.example", echoDeviceId);
                cookiesSynced = true;
            }
        } else {
            // Remove the device Id from the cookie store.
            if (!cookiesSynced && cookieStore != null) {
                // Each domain's device id is cleared only if its cookie string contains the device
                // id cookie name; the null check on cookieStore appears only in this branch.
                final String primaryDomainCookie = cookieStore.getCookie(".broadcaster.example");
                if ((primaryDomainCookie != null)
                        && (primaryDomainCookie.contains("ckns_echo_device_id"))) {
                    // Remove the above cookie from the cookie store.
                    cookieStore.clearDeviceId(".broadcaster.example");
                }
                final String secondaryDomainCookie = cookieStore.getCookie(".broadcaster-global.example");
                if ((secondaryDomainCookie != null)
                        && (secondaryDomainCookie.contains("ckns_echo_device_id"))) {
                    // Remove the above cookie from the cookie store.
                    cookieStore.clearDeviceId(".broadcaster-global.example");
                }
            }
        }

        return deviceIdResult;
    }

}
