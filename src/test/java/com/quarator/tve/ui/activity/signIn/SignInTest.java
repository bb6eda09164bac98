/*
 * Walks the TV sign-in flow under Robolectric. An operator button on the sign-in activity starts
 * the auth broker for a result, the broker's WebView signs in on the operator's page, and the
 * broker's result is handed back to sign-in. The test then checks the stored session and the next
 * started screen. The two public static helpers serve other tests as well: signInOnThePage plays
 * the operator's page over HTTP and returns its redirect, and redirect feeds that redirect to the
 * WebView's client. For each test the io scheduler is the trampoline, and it is reset afterwards.
 */
package com.quarator.tve.ui.activity.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.quarator.tve.R;
import com.quarator.tve.TvJourneyTest;
import com.quarator.tve.ui.activity.details.DetailsActivityTest;
import com.quarator.tve.ui.activity.authBroker.AuthBrokerActivity;
import com.quarator.tve.ui.activity.error.ErrorActivity;
import com.quarator.tve.ui.activity.main.MainActivity;
import com.quarator.tve.ui.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.StandInServerRule;
import t2.PreferenceStorage;

/** Signing in from the TV start: prompt, form, the operator's page on the account stand-in, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The operator's sign-in page as a user fills it in: the redirect it answers with. */
    public static Uri signInOnThePage(String page, String user, String password) throws Exception {
        Uri login = Uri.parse(page);
        // Turns the login URL into the authorize URL and adds user and password as query
        // parameters: a path ending /login ends /authorize?user=viewer&password=viewer.
        // String.replace changes every /login in the path, not only the last one.
        HttpURLConnection connection = (HttpURLConnection) new URL(login.buildUpon().path(login.getPath()
                .replace("/login", "/authorize")).appendQueryParameter("user", user)
                .appendQueryParameter("password", password).build().toString()).openConnection();
        // Redirects are not followed, so the 302 itself and its Location header stay readable
        // instead of the connection moving on to the target.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return Uri.parse(connection.getHeaderField("Location"));
    }

    /** The WebView's client asked whether to load {@code url}, as the WebView asks on a redirect. */
    public static boolean redirect(WebView webView, Uri url) {
        // Builds the request in place as a main-frame GET, marked as a redirect, with no gesture
        // and no headers. A true result means the client took the URL itself rather than letting
        // the WebView load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void signInThroughTheOperatorsPage_storesTheToken_opensMain_andTheNextStartGoesToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both flags false is the start-of-app case here; the playback test passes true, true and
        // ends with an OK result instead of the main screen.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                SignInActivity.IntentFactory.createIntent(app, false, false)).setup().get();
        // The prompt has not been marked shown in this test, so its sign-in button comes first and
        // leads to the form with the operator buttons.
        signIn.findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signInAtTheOperator(signIn, R.id.starhubButton, "viewer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new PreferenceStorage(app).isSignedIn());
        assertEquals("STARHUB", new PreferenceStorage(app).getProvider());

        // A fresh launch screen after the four seconds it waits: it routes to main because the
        // stored token now counts as signed in.
        Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks an operator on the form, signs in on its page in the auth broker, hands the broker's result back. */
    private void signInAtTheOperator(SignInActivity signIn, int operatorButton, String user) throws Exception {
        // The operator button starts the broker for a result, and the broker is built from that
        // same intent so it sees the same extras.
        signIn.findViewById(operatorButton).performClick();
        Intent brokerIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        AuthBrokerActivity broker = Robolectric.buildActivity(AuthBrokerActivity.class, brokerIntent).setup().get();
        WebView webView = broker.findViewById(R.id.webView);
        // The broker's WebView has loaded the operator's login page; signing in there yields a
        // redirect, which the broker's client must claim (true) rather than let the WebView
        // follow.
        assertTrue(redirect(webView, signInOnThePage(shadowOf(webView).getLastLoadedUrl(), user, user)));
        // A code_response of 0 is the success the later checks rely on; -1 is only the default if
        // the extra is missing.
        assertEquals(0, shadowOf(broker).getResultIntent().getIntExtra("code_response", -1));
        // Delivers the broker's result to sign-in as onActivityResult would, keyed by the original
        // request intent.
        shadowOf(signIn).receiveResult(brokerIntent, Activity.RESULT_OK, shadowOf(broker).getResultIntent());
    }

    @Test
    public void expiredTokenIsRefreshedOnTheSplash_aRefusedRefreshOrABrokenTokenSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStorage store = new PreferenceStorage(app);
        // With the prompt marked shown, the form with the operator buttons is the first screen.
        store.setPromptShown();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                SignInActivity.IntentFactory.createIntent(app, false, false)).setup().get();
        signInAtTheOperator(signIn, R.id.starhubButton, "viewer");
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the start of main off the application's queue of started activities.
        shadowOf(app).getNextStartedActivity();
        // Kept to be written back later: after the refresh below, this refresh token has already
        // been used.
        String usedRefreshToken = store.getRefreshToken();
        // Made with -60 and used in the cases below as the expired access token.
        String expired = DetailsActivityTest.token(standIn.server(), "[]", -60);

        // First case: an expired access token with a good refresh token; the launch refreshes,
        // reaches main, and both stored tokens change.
        DetailsActivityTest.signIn(expired, "STARHUB");
        Intent next = TvJourneyTest.startAndFollow(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals(expired, store.getAccessToken());
        assertNotEquals(usedRefreshToken, store.getRefreshToken());

        DetailsActivityTest.signIn(expired, "STARHUB");
        // Second case: the used refresh token is put back, the refresh is refused, and the launch
        // ends at sign-in.
        app.getSharedPreferences("tv_preferences", 0).edit().putString("refresh_token", usedRefreshToken).commit();
        next = TvJourneyTest.startAndFollow(new Intent(Intent.ACTION_MAIN));
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        // Third case: an access token that cannot be read as a token also ends at sign-in.
        DetailsActivityTest.signIn("not-a-token", "STARHUB");
        next = TvJourneyTest.startAndFollow(new Intent(Intent.ACTION_MAIN));
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInDuringPlayback_overThePlayer_closesWithOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The prompt is marked shown, so the operator buttons are on the first screen.
        new PreferenceStorage(app).setPromptShown();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                SignInActivity.IntentFactory.createIntent(app, true, true)).setup().get();
        // With true, true the sign-in sits over the player: its container's background alpha is 0,
        // and success finishes with RESULT_OK instead of starting main.
        assertEquals(0, ((ColorDrawable) signIn.findViewById(R.id.fragment_container).getBackground()).getAlpha());
        signInAtTheOperator(signIn, R.id.astroButton, "abroad");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // The stored provider is the one for the operator button that was pressed.
        assertEquals("ASTRO", new PreferenceStorage(app).getProvider());
    }

    @Test
    public void codeTheAccountServiceRefuses_opensTheErrorScreen_andStaysSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceStorage(app).setPromptShown();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                SignInActivity.IntentFactory.createIntent(app, false, false)).setup().get();
        signIn.findViewById(R.id.unifiButton).performClick();
        Intent brokerIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        // A broker result with code 0 but an authorization code the account service rejects: the
        // exchange fails, the error screen opens with 3012, and no session is stored.
        shadowOf(signIn).receiveResult(brokerIntent, Activity.RESULT_OK, new Intent().putExtra("code_response", 0)
                .putExtra("auth_code_response", "used").putExtra("serviceProvider", "UNIFI"));
        // Idled because the code exchange posts its outcome to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(3012, error.getIntExtra("error_code", 0));
        assertEquals(false, new PreferenceStorage(app).isSignedIn());
    }

    @Test
    public void refusedSignIn_opensTheErrorScreenWithTheOperatorsCodeAndMessage() {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceStorage(app).setPromptShown();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                SignInActivity.IntentFactory.createIntent(app, true, true)).setup().get();
        signIn.findViewById(R.id.astroButton).performClick();
        Intent brokerIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        // A non-zero code_response goes straight to the error screen with that code and the
        // broker's message; no looper idle comes before the check, so the error screen is already
        // started when the result is delivered.
        shadowOf(signIn).receiveResult(brokerIntent, Activity.RESULT_OK, new Intent()
                .putExtra("code_response", 3012).putExtra("responseMessage", "Invalid user or password"));
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(3012, error.getIntExtra("error_code", 0));
        assertEquals("Invalid user or password", error.getStringExtra("error_msg"));
    }
}
