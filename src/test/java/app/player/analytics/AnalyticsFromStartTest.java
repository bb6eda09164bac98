/*
 * Drives a launch from SplashActivity to AuthActivity under Robolectric and then inspects the
 * events recorded in the sent list of the application's EchoTracker.echoClient. The first test
 * checks three things: the sign-in page view's parameters, an operator button's user action, and
 * that the client's device id matches the one kept in the "echo" preferences. The second test
 * scans the client's trackers and checks the state of the BAG dispatcher and the timed tracker.
 * The server rule answers the network calls the launch makes.
 */
package app.player.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quarator.android.ui.activities.AuthActivity;
import com.quarator.android.ui.activities.SplashActivity;
import com.quarator.tve.R;

import analytics2.AppsFlyerTracker;

import bag.BagDispatcher;

import echo.EchoClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServerRule;

import tracking.BagListener;

/**
 * From the phone start: the analytics client is the one the application made, with the device id the device-id
 * rules gave it; the sign-in page's view and an operator button's action reach it with the page name, account
 * category and properties the app computed.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFromStartTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Returns the next activity the application started, as recorded by Robolectric's shadow, or
     * null when none is pending. Each call consumes one entry.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the first recorded event with the given kind and name, in send order, or null when
     * none matches.
     */
    private static EchoClient.Sent sent(String kind, String name) {
        for (EchoClient.Sent sent : EchoTracker.echoClient.sent) {
            if (sent.kind.equals(kind) && sent.name.equals(name)) {
                return sent;
            }
        }
        return null;
    }

    @Test
    public void signInPageViewAndOperatorChoiceReachTheClient() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent auth = null;
        // Polls up to 40 times. Each round sleeps 100 ms of real time for background work and
        // advances the main looper's clock by 100 ms, so the next screen has at most about 4 s to
        // start.
        for (int wait = 0; wait < 40 && auth == null; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            auth = next();
        }
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
        // Drains the tasks the auth screen posted during setup before the recorded events are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        EchoClient client = EchoTracker.echoClient;
        assertTrue(client.enabled);
        // The app_version parameter must equal the installed package's versionName.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        EchoClient.Sent view = sent("pageView", "player.sign_in.page");
        assertNotNull(view);
        assertEquals("player.sign_in.page", view.params.get("page_title"));
        // The sign-in page is reached signed out, and 1 is the signed-out account category.
        assertEquals("1", view.params.get("custom_var_1"));
        assertEquals("4", view.params.get("bbc_content_type"));
        assertEquals(version, view.params.get("app_version"));

        // The click must record a userAction named after the operator followed by "~select", with
        // the operator's name as its result.
        activity.findViewById(R.id.operator_starhub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EchoClient.Sent action = sent("userAction", "starhub~select");
        assertNotNull(action);
        assertEquals("starhub", action.params.get("result"));
        assertEquals("ExamplePlayer~Android", action.params.get("source"));
        assertEquals("false", action.params.get("is_background"));

        // The client's device id must equal the one persisted under echoDeviceId.
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("echo", Context.MODE_PRIVATE)
                .getString("echoDeviceId", null);
        assertNotNull(client.deviceId);
        assertEquals(kept, client.deviceId);
    }

    /** The client the application made runs the BAG dispatcher and the AppsFlyer tracker (the client's own settings). */
    @Test
    public void bagAndAppsFlyerRunInTheApplicationsClient() {
        // If a tracker kind appears more than once, the last one wins, because each ternary keeps
        // the previous value on a mismatch.
        BagDispatcher bag = null;
        AppsFlyerTracker appsFlyer = null;
        for (BagListener tracker : EchoTracker.echoClient.trackers) {
            bag = tracker instanceof BagDispatcher ? (BagDispatcher) tracker : bag;
            appsFlyer = tracker instanceof AppsFlyerTracker ? (AppsFlyerTracker) tracker : appsFlyer;
        }
        assertTrue(bag.enabled);
        // The dispatcher's visitor id is the client's device id.
        assertEquals(EchoTracker.echoClient.deviceId, bag.visitorId);
        // not stopped by its settings: it waits for a session id (5 s) to start the SDK
        assertNotNull(appsFlyer.timer);
        // Cancelling the timer stops the pending start from firing after the test ends.
        appsFlyer.timer.cancel();
    }
}
