package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.util.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The phone start for tests of the signed-in screens: the launch screen with a viewer's token, then the main screen. */
final class PhoneStart {

    private PhoneStart() {
    }

    /** Starts the launch screen as the launcher does, signed in, and starts the main screen it opens. */
    static MainActivity signedIn(StandInServer server) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("country", "SG");
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        claims.add("entitlements", new JsonArray());
        AppPreferences.prefs.edit().putString("accessToken", server.signToken(claims)).apply();
        // screens an earlier test's work started after that test ended are not this launch's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return follow(MainActivity.class);
    }

    /** Waits for the next activity the program starts, checks it is of this class, and starts it. */
    static <T extends Activity> T follow(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets the main looper and the program's background work (network included) run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int wait = 0; wait < 100 && !condition.getAsBoolean(); wait++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
