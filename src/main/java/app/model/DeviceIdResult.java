package app.model;

import analytics.AccountAction;
import analytics.EventType;

/**
 * What DeviceIdManager.refreshState decided: the device id, why a new one was made (null if none was), and the
 * user state change (postponed if it was read back from storage).
 */
public final class DeviceIdResult {
    public String deviceId;
    public EventType eventType;
    public AccountAction userStateChange;
    public boolean postponed;
}
