package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.util.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import endpoints.Endpoints;

import io.branch.referral.Branch;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import standin.StandInServer;

/**
 * A deep link given as the launch intent's data: the deep-link SDK sends it to its API (the stand-in server) and the
 * launch screen hands what comes back on to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashDeepLinkTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        shutDownTheDeepLinkSdk();
        server = StandInServer.start("127.0.0.1", 0);
        System.setProperty(Endpoints.PROPERTY, server.address());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(Endpoints.PROPERTY);
        server.stop();
    }

    /**
     * The SDK's object would end with the process; here it outlives each test's application (and other test classes'),
     * so it is shut down before the first test's application starts and after each test.
     */
    @After
    public void shutDown() throws Exception {
        shutDownTheDeepLinkSdk();
    }

    private static void shutDownTheDeepLinkSdk() throws Exception {
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
    }

    /** Starts the launch screen with the link as its data and returns the next screen's intent. */
    private static Intent launch(String link, boolean signedIn) throws InterruptedException {
        if (signedIn) {
            JsonObject claims = new JsonObject();
            claims.addProperty("sub", "viewer");
            claims.addProperty("country", "SG");
            claims.addProperty("sid", "session-1");
            claims.addProperty("token_use", "access");
            claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
            claims.add("entitlements", new JsonArray());
            AppPreferences.prefs.edit().putString("accessToken", server.signToken(claims)).apply();
        }
        // as a browser's tap: the screen whose VIEW filter answers the link
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SplashActivity.class.getName(), found == null ? null : found.activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), found.activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        PhoneStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void brandLink_reachesTheMainScreenWithBrandAndSeason() throws Exception {
        Intent main = launch("https://app.example/brand/b1/b1-s2", true);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("b1", main.getStringExtra(MainActivity.EXTRA_BRAND));
        assertEquals(2, main.getIntExtra(MainActivity.EXTRA_SEASON_NUMBER, -1));
    }

    @Test
    public void channelLink_reachesTheMainScreenWithTheChannel() throws Exception {
        Intent main = launch("https://app.example/channel/c1/", true);
        assertEquals("c1", main.getStringExtra(MainActivity.EXTRA_CHANNEL));
        assertEquals(null, main.getStringExtra(MainActivity.EXTRA_BRAND));
    }

    @Test
    public void pairingCodeLink_signedIn_registersTheDevice() throws Exception {
        AppPreferences.prefs.edit().putString("provider", "STARHUB").apply();
        launch("https://app.example/pair?device_pairing_code=0815", true);
        for (int wait = 0; wait < 50 && server.pairedAccount("0815") == null; wait++) {
            Thread.sleep(100);
        }
        assertEquals("viewer", server.pairedAccount("0815"));
    }

    @Test
    public void pairingCodeLink_isHandedOnToSignIn() throws Exception {
        Intent auth = launch("https://app.example/pair?device_pairing_code=4711", false);
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("4711", auth.getStringExtra("devicePairingCode"));
    }
}
