/*
 * Builds trackers from a config map with four enabled flags under Robolectric, then checks how
 * many come back and of which types.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.EchoSettings;
import app.user.AppUser;
import bag.BagDispatcher;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import storage.EventCache;
import tracking.BagListener;

/** The factory builds only the trackers whose "<name>.enabled" is true, in its fixed order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsFactoryTest {

    @Test
    public void buildsTheEnabledTrackersOnly() {
        HashMap<String, String> config = new HashMap<>();
        config.put("bag.enabled", "true");
        // The upper-case value still enables its tracker, so the flag is expected to match without
        // regard to case.
        config.put("appsflyer.enabled", "TRUE");
        config.put("ati.enabled", "false");
        // Any value other than a true flag, such as "no", leaves its tracker out, the same as
        // "false".
        config.put("comscore.enabled", "no");
        AppUser user = new AppUser(false, null, null, null, null);

        List<BagListener> trackers = new AnalyticsFactory().createTrackers(RuntimeEnvironment.getApplication(),
                new EchoSettings(RuntimeEnvironment.getApplication()), config, user, new EventCache(new File("queue")));

        // Two of the four flags read as true, so the list holds two trackers, with the bag
        // dispatcher first.
        assertEquals(2, trackers.size());
        assertTrue(trackers.get(0) instanceof BagDispatcher);
        assertTrue(trackers.get(1) instanceof AppsFlyerTracker);
    }
}
