/*
 * Drives one tracker from a signed-out user to a signed-in one. `enabled` and the UID placeholder
 * must stay unchanged after the session id alone, and change only once the signed-in user arrives.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.user.AppUser;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AppsFlyer starts only once a signed-in, identified user and a session id are known. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppsFlyerTrackerTest {

    @Test
    public void startsWhenASignedInUserJoinsTheSession() {
        HashMap<String, String> config = new HashMap<>();
        config.put("appsflyer.enabled", "true");
        AppsFlyerTracker tracker = new AppsFlyerTracker(config, RuntimeEnvironment.getApplication(),
                new AppUser(false, null, null, null, null));
        // Cancelled so only the calls below change the tracker's state.
        tracker.timer.cancel();

        tracker.setSessionId("session-1");
        // A session id with a signed-out user leaves it off.
        assertFalse(tracker.enabled);
        assertEquals("No-AppsFlyerUID-available", tracker.getAppsFlyerUid());

        // A user with sign-in and ids joins the session already set, which is the last condition
        // missing.
        tracker.onUserChanged(new AppUser(true, "user-1", "access-1", "identity-1", null));
        assertTrue(tracker.enabled);
        assertNotEquals("No-AppsFlyerUID-available", tracker.getAppsFlyerUid());
    }
}
