/*
 * Drives the phone SplashActivity through Robolectric against the server that StandInServerRule
 * runs, and checks where four starting conditions lead: no stored token, a valid signed token, a
 * stopped server and no active network. Each test first sets up preferences, the server or the
 * connectivity shadow, then calls launch. The splash's decision shows up in one of two places: the
 * next started activity intent, or the fragment placed in android.R.id.content. The error and
 * offline tests check both places, so a fragment shown together with a navigation would still
 * fail.
 */
package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ui.ErrorFragment;
import app.ui.OfflineModalFragment;
import app.util.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServerRule;

/** The phone launch screen's routes, against the stand-in server: the screen each start opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /**
     * The rule gives each test its own server, and tests reach it through server() to sign tokens
     * or to stop it before launch.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** Starts the launch screen as the launcher does and lets the program's work (network included) run. */
    private SplashActivity launch() throws InterruptedException {
        // A MAIN/LAUNCHER intent aimed at SplashActivity makes the routing see the same start the
        // home screen would send.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Polls at most 40 rounds of 100 ms, about 4 seconds, and stops as soon as either outcome
        // appears. Thread.sleep gives background network threads real time, while idleFor moves
        // the main looper clock so their posted callbacks run. If nothing appears, launch still
        // returns and the assertions fail.
        for (int wait = 0; wait < 40 && next() == null && shown(splash) == null; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return splash;
    }

    /**
     * peek leaves the intent queued, so the loop in launch and the assertion afterwards both see
     * the same intent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * The error and offline screens are expected as fragments filling the activity's root content
     * view.
     */
    private static Fragment shown(SplashActivity splash) {
        return splash.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void noToken_opensTheSignInLanding() throws Exception {
        launch();
        assertEquals(AuthActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void validToken_opensTheMainScreen() throws Exception {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("country", "SG");
        // exp is in epoch seconds, and adding 3600 puts expiry one hour ahead, so the token counts
        // as unexpired.
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        claims.add("entitlements", new JsonArray());
        // The token is signed by this test's server, so the splash can verify it against the same
        // server.
        AppPreferences.prefs.edit().putString("accessToken", server.server().signToken(claims)).apply();
        launch();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void serverDown_showsTheErrorScreen() throws Exception {
        // The server is stopped before launch, so the splash's first request fails.
        server.server().stop();
        SplashActivity splash = launch();
        assertTrue(shown(splash) instanceof ErrorFragment);
        assertNull(next());
    }

    @Test
    public void noNetwork_showsTheOfflineModal() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that calls
        // getActiveNetworkInfo.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        assertTrue(shown(splash) instanceof OfflineModalFragment);
        assertNull(next());
    }
}
