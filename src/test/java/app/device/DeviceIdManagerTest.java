/*
 * Drives DeviceIdManager.refreshState through the device id's lifecycle. Each step uses a new
 * manager over the same EchoSettings, so the tests check what carries over between managers. Each
 * call returns a DeviceIdResult. Its eventType names why a new id was made, or is null when the
 * stored id is kept, and its userStateChange reports a sign-in or sign-out seen since the previous
 * call.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import analytics.AccountAction;
import analytics.EventType;
import app.config.EchoPrefsStore;
import app.config.EchoSettings;
import app.model.DeviceIdResult;
import app.user.AppUser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device id is made on first install or upgrade and renewed on sign-out, after 1820 days and on a new hardware id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceIdManagerTest {

    private static final AppUser SIGNED_IN = new AppUser(true, "user-1", "access-1", "identity-1", null);
    private static final AppUser SIGNED_OUT = new AppUser(false, null, null, null, null);

    private EchoSettings settings;

    @Before
    public void settings() {
        // Every test gets fresh settings marked as a first install with hardware id hw-1, and
        // tests may change these fields before building a manager.
        settings = new EchoSettings(RuntimeEnvironment.getApplication());
        settings.firstInstall = true;
        settings.hardwareId = "hw-1";
    }

    private DeviceIdManager manager() {
        return new DeviceIdManager(settings, null, false);
    }

    @Test
    public void firstInstallMakesAnIdThatIsKept() {
        DeviceIdResult first = manager().refreshState(SIGNED_OUT);
        assertEquals(EventType.FIRST_INSTALL, first.eventType);

        // A second manager over the same settings finds the stored id, keeps it and reports no
        // event.
        DeviceIdResult second = manager().refreshState(SIGNED_OUT);
        assertNull(second.eventType);
        assertEquals(first.deviceId, second.deviceId);
    }

    @Test
    public void anUpgradeWithoutAnIdMakesOne() {
        // When it is not a first install and there is no stored id, the new id is reported as an
        // upgrade.
        settings.firstInstall = false;
        assertEquals(EventType.ECHO_UPGRADE, manager().refreshState(SIGNED_OUT).eventType);
    }

    @Test
    public void signingOutRenewsTheId() {
        String signedInId = manager().refreshState(SIGNED_IN).deviceId;
        // Two signed-in calls in a row, so the second sees no change of user state.
        assertEquals(AccountAction.NONE, manager().refreshState(SIGNED_IN).userStateChange);

        DeviceIdResult out = manager().refreshState(SIGNED_OUT);
        assertEquals(EventType.USER_STATE_CHANGE, out.eventType);
        assertEquals(AccountAction.SIGN_OUT, out.userStateChange);
        assertNotEquals(signedInId, out.deviceId);
    }

    @Test
    public void anIdOlderThan1820DaysIsRenewed() {
        String id = manager().refreshState(SIGNED_OUT).deviceId;
        // 1821 days in milliseconds, one day past the limit; the L keeps the product in long,
        // since about 1.57e11 overflows int. Writing the creation date back by that much in the
        // store's preferences makes the stored id look that old.
        long days1821 = 1821L * 24 * 60 * 60 * 1000;
        ((EchoPrefsStore) settings.store).prefs.edit()
                .putLong("echoDeviceIdCreationDate", System.currentTimeMillis() - days1821).apply();

        DeviceIdResult renewed = manager().refreshState(SIGNED_OUT);
        assertEquals(EventType.DEVICE_ID_EXPIRED, renewed.eventType);
        assertNotEquals(id, renewed.deviceId);
    }

    @Test
    public void aNewHardwareIdRenewsTheId() {
        manager().refreshState(SIGNED_OUT);
        // Only the hardware id changes between the two calls.
        settings.hardwareId = "hw-2";
        assertEquals(EventType.HARDWARE_ID_CHANGED, manager().refreshState(SIGNED_OUT).eventType);
    }
}
