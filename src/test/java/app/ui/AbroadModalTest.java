/*
 * Signs in with a token signed by the server rule, with country MY and stored subscription country
 * MY, then launches SplashActivity. It waits for the launch to settle on AbroadModalFragment
 * instead of starting another activity. It then checks that the modal's help section starts hidden
 * and that its button reveals it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarator.android.ui.activities.SplashActivity;
import com.quarator.tve.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServerRule;

/** The abroad modal: the launch stops there when the middleware's country is not the subscription's. */
@RunWith(RobolectricTestRunner.class)
public class AbroadModalTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void subscribedElsewhere_showsTheAbroadModalAndItsHelp() throws Exception {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "abroad");
        claims.addProperty("country", "MY");
        // As in JWT claims, exp counts seconds since the epoch, so this token stays valid for an
        // hour.
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        claims.add("entitlements", new JsonArray());
        // signed in while in MY; the stand-in middleware answers X-Country-Code: SG
        AppPreferences.prefs.edit().putString("accessToken", server.server().signToken(claims))
                .putString("subscriptionCountry", "MY").apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Fragment shown = null;
        // Polls up to 50 times, each round a 100 ms real sleep plus 100 ms of main looper time,
        // and reads the fragment in the content area until it is the abroad modal.
        for (int wait = 0; wait < 50 && !(shown instanceof AbroadModalFragment); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = splash.getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        assertTrue(shown instanceof AbroadModalFragment);
        // No next activity may have started, since the launch stops at the modal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        View help = shown.requireView().findViewById(R.id.need_help_bullets);
        assertEquals(View.GONE, help.getVisibility());
        // The help bullets switch from GONE to VISIBLE when the help button is clicked.
        shown.requireView().findViewById(R.id.need_help_button).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
    }
}
