/*
 * Launches the splash activity as the TV launcher or a browser link would and reports the first
 * activity it starts. A MockWebServer acts as the middleware, and its address is passed in through
 * the quarator.server system property. Each test queues the server's answers or sets up the
 * network, installer or stored tokens, then reads the started intent and the requests the server
 * got. launch idles the main looper for some seconds so the splash's delayed work has run, and it
 * returns null when the splash starts nothing.
 */
package com.quarator.tve.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quarator.tve.R;
import com.quarator.tve.ui.activity.main.MainActivity;
import com.quarator.tve.ui.activity.modal.ModalActivity;
import com.quarator.tve.ui.activity.signIn.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The launch screen's routes, from the TV launcher intent to the screen it starts. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /**
     * Started fresh for each test and shut down after it; its URL is only known once started, so
     * the property is set after start.
     */
    private final MockWebServer middleware = new MockWebServer();
    /**
     * Kept so tests can read the views of the splash that launch built.
     */
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        middleware.start();
        // Points the app at the mock server; cleared in tearDown so the next test's server address
        // replaces it.
        System.setProperty("quarator.server", middleware.url("/").toString());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        System.clearProperty("quarator.server");
        middleware.shutdown();
    }

    private Intent launch(String link) {
        // Four seconds of looper time, the same wait the other launch tests give the splash before
        // it routes.
        return launch(link, 4);
    }

    /**
     * Starts the launch screen as the TV launcher does (a link: as a browser's tap, the screen whose VIEW filter
     * answers it), lets {@code seconds} pass, gives the screen it started.
     */
    private Intent launch(String link, int seconds) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (link != null) {
            // A link becomes a browsable VIEW intent; resolveActivity checks that the manifest's
            // filters pick the splash, and the assert fails on null before the class name is set.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(SplashActivity.class.getName(), found == null ? null : found.activityInfo.name);
            intent.setClassName(RuntimeEnvironment.getApplication(), found.activityInfo.name);
        }
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the paused main looper's clock and runs the posted and delayed tasks due within
        // that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Application app = RuntimeEnvironment.getApplication();
        // Null if the splash started no activity in that time.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notSignedIn_pingsMiddleware_thenOpensSignIn() throws Exception {
        middleware.enqueue(new MockResponse().setResponseCode(200));
        Intent next = launch(null);
        // Without a session, the ping is the request the middleware receives, and it is followed
        // by sign-in.
        assertEquals("/middleware.example/api/ping", middleware.takeRequest().getPath());
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deepLinkToBrandSeason_opensMainWithTheLinksExtras() {
        middleware.enqueue(new MockResponse().setResponseCode(200));
        // The last path segment b1-s2 gives brand b1 and season 2 as extras for main, with no
        // channel extra.
        Intent next = launch("https://app.example/brand/b1/b1-s2");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", next.getStringExtra("extraDeepLinkBrand"));
        assertEquals(2, next.getIntExtra("extraDeepLinkSeasonNumber", -1));
        assertNull(next.getStringExtra("extraDeepLinkChannel"));
    }

    @Test
    public void deepLinkToChannel_opensMainWithTheChannel() {
        middleware.enqueue(new MockResponse().setResponseCode(200));
        // The trailing slash still yields the channel name news.
        Intent next = launch("https://app.example/channel/news/");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news", next.getStringExtra("extraDeepLinkChannel"));
        assertNull(next.getStringExtra("extraDeepLinkBrand"));
    }

    @Test
    public void offline_opensTheNoInternetModal() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the modal is already open after one second, well within the usual
        // four.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent next = launch(null, 1);
        assertEquals(ModalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("no_internet", next.getStringExtra("modal_type_key"));
    }

    @Test
    public void noInternetModalOk_recreatesTheSplash_whichChecksAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built directly instead of through launch, so the modal's OK result can be handed back to
        // this instance.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        Intent modal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An OK from the modal makes the splash check again; still offline, it opens the same
        // modal a second time.
        shadowOf(splash).receiveResult(modal, android.app.Activity.RESULT_OK, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("no_internet", again.getStringExtra("modal_type_key"));
    }

    @Test
    public void installedByAnotherStore_opensThePlayStoreRequiredModal() {
        Application app = RuntimeEnvironment.getApplication();
        // With an installer other than the store, the splash opens the store-required modal and
        // sends no request at all.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.other.store");
        Intent next = launch(null);
        assertEquals("play_store_required", next.getStringExtra("modal_type_key"));
        assertEquals(0, middleware.getRequestCount());
    }

    @Test
    public void middlewareDown_staysOnTheSplash() {
        // A 503 from the ping leaves the splash in place: nothing starts and only one request
        // arrives within the four seconds.
        middleware.enqueue(new MockResponse().setResponseCode(503));
        assertNull(launch("https://app.example/category/drama"));
        assertEquals(1, middleware.getRequestCount());
    }

    /** A JWT with these claims, unsigned (the TV reads a token's claims and checks no signature). */
    public static String jwt(String claims) {
        // The first and last segments are fixed strings; only the claims segment varies, encoded
        // as base64url without padding, as JWT segments are.
        return "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".x";
    }

    @Test
    public void expiredToken_refreshedToOneWithATrialEndingInFiveDays_showsTheTrialModal() throws Exception {
        // One clock reading serves both tokens so the day count does not drift between them.
        long now = System.currentTimeMillis();
        RuntimeEnvironment.getApplication().getSharedPreferences("tv_preferences", Context.MODE_PRIVATE).edit()
                .putString("access_token", jwt("{\"exp\":" + (now / 1000 - 60) + "}")).putString("refresh_token", "r1").commit();
        // The entitlement ends 5 days plus 60,000 ms from now, in milliseconds; the extra minute
        // keeps the count at 5 despite the time that passes before the splash reads it.
        String trial = jwt("{\"exp\":" + (now / 1000 + 3600) + ",\"entitlements\":[{\"expiryDate\":\""
                + (now + TimeUnit.DAYS.toMillis(5) + 60_000) + "\"}]}");
        // A refresh answer with responseCode 1 and SUCCESS, carrying the trial token and refresh
        // token r2.
        middleware.enqueue(new MockResponse().setBody("{\"RefreshTokenResponseMessage\":{\"responseMessage\":\"SUCCESS\","
                + "\"responseCode\":\"1\",\"accessToken\":\"" + trial + "\",\"refreshToken\":\"r2\"}}"));
        // The splash starts no other screen, because the trial message appears in its own view.
        assertNull(launch(null));
        // The refresh request's JSON body carries the stored refresh token r1.
        assertTrue(middleware.takeRequest().getBody().readUtf8().contains("\"refreshToken\":\"r1\""));
        assertEquals("Your free trial ends in 5 days.",
                ((TextView) splash.findViewById(R.id.descriptionText)).getText().toString());
    }
}
