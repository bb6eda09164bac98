/*
 * Stores an already-expired access token plus a second signed token in preferences, starts
 * SplashActivity and reads which activity it opens. storeExpiredToken builds both tokens from one
 * claims object: it signs the access token, then changes token_use, jti and exp and signs again.
 * The first test marks the second token as a refresh token and expects MainActivity and a
 * different stored token. The second marks it as access, expects it to be refused, and expects
 * AuthActivity.
 */
package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.util.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.StandInServerRule;

/** A launch with an expired access token: the launch screen asks for a new one before it goes on. */
@RunWith(RobolectricTestRunner.class)
public class SplashTokenRefreshTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private String storeExpiredToken(String refreshUse) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("country", "SG");
        claims.addProperty("serviceProvider", "STARHUB");
        claims.addProperty("sid", "session-1");
        claims.addProperty("token_use", "access");
        // exp is 60 seconds in the past, so the access token is expired from the start and the
        // launch has to take the refresh path.
        claims.addProperty("exp", now - 60);
        claims.add("entitlements", new JsonArray());
        // Signed before the claims are changed, so the later edits do not alter this token.
        String access = server.server().signToken(claims);
        // Reusing the object keeps sub, country, serviceProvider and sid the same in both tokens;
        // only token_use, jti and exp differ.
        claims.addProperty("token_use", refreshUse);
        claims.addProperty("jti", "refresh-1");
        claims.addProperty("exp", now + 3600);
        AppPreferences.prefs.edit().putString("accessToken", access)
                .putString("refreshToken", server.server().signToken(claims)).apply();
        return access;
    }

    private static Intent launch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Blocks until some activity start is queued on the application shadow.
        PhoneStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // get, unlike peek, removes the intent from the queue, and it is returned for the caller
        // to check.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void expiredToken_isRefreshedAndTheMainScreenOpens() throws Exception {
        String expired = storeExpiredToken("refresh");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // The stored token no longer equals the expired one, so the refresh wrote a new token back
        // to preferences.
        assertNotEquals(expired, AppPreferences.getToken());
    }

    @Test
    public void refusedRefresh_opensSignIn() throws Exception {
        storeExpiredToken("access"); // not a refresh token: the service refuses it
        assertEquals(AuthActivity.class.getName(), launch().getComponent().getClassName());
    }
}
