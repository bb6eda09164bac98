/*
 * Launches SplashActivity with no active network and checks that the offline modal is shown. It
 * then restores the network and advances the main looper. The launch must restart itself as a
 * fresh task and finish the old splash.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quarator.android.ui.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServerRule;

/** The offline modal of the launch screen: once the network is back it starts the launch again. */
@RunWith(RobolectricTestRunner.class)
public class OfflineModalTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void networkBack_startsTheLaunchAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's initial network is kept so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The modal must be in place right after setup, with no waiting.
        assertTrue(splash.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OfflineModalFragment);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Ten seconds of main-looper time lets any delayed network check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the restart replaces the whole
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, again.getFlags());
        assertTrue(splash.isFinishing());
    }
}
