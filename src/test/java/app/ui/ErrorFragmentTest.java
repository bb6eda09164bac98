/*
 * Makes the launch fail by pointing it at a server address with nothing listening. It then
 * restarts a server on the same port and presses the error screen's button. The second launch is
 * expected to end on AuthActivity.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quarator.android.ui.activities.AuthActivity;
import com.quarator.android.ui.activities.SplashActivity;
import com.quarator.tve.R;

import endpoints.Endpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

import standin.StandInServer;

/** The launch screen's error screen: its retry starts the launch again, which goes on once the server is back. */
@RunWith(RobolectricTestRunner.class)
public class ErrorFragmentTest {

    private StandInServer server;

    /**
     * Clearing the property keeps later tests from reading this test's address, and stopping the
     * server frees the port.
     */
    @After
    public void tearDown() {
        System.clearProperty(Endpoints.PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 50 times, about 5 s in all, and returns the next started activity, or null if
     * none has started by then.
     */
    private static Intent waitForNextActivity() throws InterruptedException {
        Intent next = null;
        for (int wait = 0; wait < 50 && next == null; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void retry_startsTheLaunchAgain() throws Exception {
        // Port 0 lets the system pick a free port. Its number is kept so the second server can
        // listen on the same address.
        server = StandInServer.start("127.0.0.1", 0);
        int port = URI.create(server.address()).getPort();
        System.setProperty(Endpoints.PROPERTY, server.address());
        // Stopping the server at once leaves the address configured but unreachable, so the first
        // launch fails.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start while the server is down; the error fragment sits in the content area
        // instead.
        assertEquals(null, waitForNextActivity());
        ErrorFragment error = (ErrorFragment) splash.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // The server is restarted on the recorded port before the retry, so the repeated launch
        // can reach the configured address.
        server = StandInServer.start("127.0.0.1", port);
        error.requireView().findViewById(R.id.button).performClick();

        assertEquals(AuthActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }
}
