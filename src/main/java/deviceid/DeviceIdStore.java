package deviceid;

/**
 * Where the analytics device id is kept for a domain (a cookie).
 */
public interface DeviceIdStore {
    void setDeviceId(String domain, String deviceId);

    void clearDeviceId(String domain);

    String getCookie(String domain);
}
