/*
 * Drives the phone sign-in through real activities under Robolectric, with StandInServerRule
 * providing the server the sign-in talks to. startSignIn launches SplashActivity as the launcher
 * would and follows the intent it starts into AuthActivity. signInAt then taps an operator button,
 * completes the page's form through the SignInTest helpers and redirects the broker's WebView back
 * into the app. runUntil alternates real sleeps with main-looper time so that network replies and
 * posted work both advance. next() peeks at the started-activity queue without consuming it.
 */
package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.quarator.tve.ui.activity.signIn.SignInTest.redirect;
import static com.quarator.tve.ui.activity.signIn.SignInTest.signInOnThePage;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.EntitlementManager;
import app.player.analytics.EchoTracker;
import app.ui.AuthBrokerFragment;
import app.ui.ErrorFragment;
import app.ui.OfflineModalFragment;
import app.ui.SignInLandingFragment;
import app.util.AppPreferences;

import com.auth0.android.jwt.JWT;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarator.tve.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServerRule;
import token.QueryState;

/** The phone sign-in: the landing per country, the operator's page, the code for tokens, refresh, close. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /** Runs the main looper (and the program's network work) until {@code done} or about four seconds. */
    static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 100 ms so background network threads can progress, then advances the
        // main looper's clock by 100 ms so delayed posts fire; the closing idle drains whatever
        // the last round queued.
        for (int wait = 0; wait < 40 && !done.getAsBoolean(); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next() {
        // Peeking leaves the intent queued, so it can be checked here and still be taken later
        // with getNextStartedActivity.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The phone start with no token: the launch screen opens the sign-in, which is started here. */
    static AuthActivity startSignIn() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup runs create, start and resume, after which the splash picks where to go on its
        // own; the wait below lasts until it has started something.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        runUntil(() -> next() != null);
        // Taking the intent removes it, so later next() calls see only activities started after
        // this point.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        // Building AuthActivity from the splash's own intent keeps the extras the splash set.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, signIn).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return auth;
    }

    private static Fragment shown(AuthActivity auth) {
        // Pages inside the sign-in are swapped in fragment_container, while the error and offline
        // screens sit over android.R.id.content, as error() reads.
        return auth.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** From the phone start: the operator's button, its page, the account's sign-in there; the broker left open. */
    static AuthBrokerFragment signInAt(int operatorButton, String user, String password) throws Exception {
        return signInAt(startSignIn(), operatorButton, user, password);
    }

    static AuthBrokerFragment signInAt(AuthActivity auth, int operatorButton, String user, String password) throws Exception {
        // The tap replaces the landing with an AuthBrokerFragment, and idle lets that transaction
        // and the WebView load run.
        auth.findViewById(operatorButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AuthBrokerFragment broker = (AuthBrokerFragment) shown(auth);
        WebView webView = broker.binding.webView;
        // The address the WebView last loaded is used to complete the sign-in with the given
        // account, and the resulting redirect is fed to the WebView; the assert requires redirect
        // to return true.
        assertTrue(redirect(webView, signInOnThePage(shadowOf(webView).getLastLoadedUrl(), user, password)));
        // Any of three outcomes ends the wait: a started activity, an error screen, or the sign-in
        // finishing.
        runUntil(() -> next() != null || error(auth) != null || auth.isFinishing());
        return broker;
    }

    static ErrorFragment error(AuthActivity auth) {
        Fragment shown = auth.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Returns null when nothing is shown there or when it is some other fragment.
        return shown instanceof ErrorFragment ? (ErrorFragment) shown : null;
    }

    @Test
    public void landingInSingapore_showsStarHubAndSingtel_only() throws Exception {
        AuthActivity auth = startSignIn();
        assertTrue(shown(auth) instanceof SignInLandingFragment);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.operator_starhub).getVisibility());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.operator_singtel).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.operator_unifi).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.operator_astro).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.message).getVisibility());
        // The landing also sends an item whose name contains sign_in; String.valueOf keeps a null
        // name from throwing.
        assertTrue(EchoTracker.echoClient.sent.stream().anyMatch(sent -> String.valueOf(sent.name).contains("sign_in")));
    }

    @Test
    public void landingInMalaysia_afterTheTrial_showsUnifiAstroAndTheTrialEndedMessage() throws Exception {
        AuthActivity auth = startSignIn();
        // The country changes after the first landing was built, so a new landing is swapped in to
        // read it.
        AppPreferences.countryCode = "MY";
        SignInLandingFragment landing = new SignInLandingFragment();
        Bundle arguments = new Bundle();
        // This argument is what turns on the trial-ended message checked below.
        arguments.putBoolean("extraSubscriptionExpired", true);
        landing.setArguments(arguments);
        // commitNow applies the swap at once, so the views can be looked up right after.
        auth.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, landing).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.operator_unifi).getVisibility());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.operator_astro).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.operator_starhub).getVisibility());
        TextView message = auth.findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(auth.getString(R.string.free_trial_ended_message), message.getText().toString());
    }

    @Test
    public void landingElsewhere_showsTheMalaysianOperators_withoutTheMessage() throws Exception {
        AuthActivity auth = startSignIn();
        AppPreferences.countryCode = "GB";
        auth.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SignInLandingFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.operator_astro).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.operator_singtel).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.message).getVisibility());
        // Astro's button opens its page
        auth.findViewById(R.id.operator_astro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = ((AuthBrokerFragment) shown(auth)).binding.webView;
        // The serviceProvider query parameter of the loaded page names the operator chosen.
        assertEquals("astro", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("serviceProvider"));
    }

    @Test
    public void signInAtStarHub_savesTheTokens_withNoEntitlement_andOpensTheMainScreen() throws Exception {
        signInAt(R.id.operator_starhub, "viewer", "viewer");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertNotNull(AppPreferences.getAccessToken());
        assertNotNull(AppPreferences.prefs.getString("refreshToken", null));
        // The stored account id is the subject claim of the stored access token.
        assertEquals(new JWT(AppPreferences.getAccessToken()).getSubject(), AppPreferences.getAccountId());
        assertNotNull(AppPreferences.getAccountId());
        // Country and provider come from the sign-in, not from anything this test set.
        assertEquals("SG", AppPreferences.getSubscriptionCountry());
        assertEquals("STARHUB", AppPreferences.getProvider());
        EntitlementManager manager = new EntitlementManager(new QueryState());
        // The account signed in has no entitlements, and hasPaidEntitlement is false for the empty
        // list.
        assertTrue(manager.getEntitlements().isEmpty());
        assertEquals(false, EntitlementManager.companion.hasPaidEntitlement(manager.getEntitlements()));
    }

    @Test
    public void wrongPassword_showsTheErrorScreen_storesNothing_andItsButtonGoesBackToTheLanding() throws Exception {
        AuthBrokerFragment broker = signInAt(R.id.operator_singtel, "viewer", "wrong");
        AuthActivity auth = (AuthActivity) broker.requireActivity();
        ErrorFragment error = error(auth);
        assertEquals(auth.getString(R.string.something_went_wrong), error.binding.message.getText().toString());
        // After a refused password no activity is started and no token is stored.
        assertNull(next());
        assertNull(AppPreferences.getAccessToken());
        // The error button removes the error screen so that the landing below it shows again.
        error.binding.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(error(auth));
        assertTrue(shown(auth) instanceof SignInLandingFragment);
    }

    @Test
    public void aCodeTheServiceRefuses_showsTheErrorScreen() throws Exception {
        AuthActivity auth = startSignIn();
        auth.findViewById(R.id.operator_starhub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AuthBrokerFragment broker = (AuthBrokerFragment) shown(auth);
        Uri back = signInOnThePage(shadowOf(broker.binding.webView).getLastLoadedUrl(), "viewer", "viewer");
        // Keeps the state the page issued, so the redirect is accepted, but puts in a code the
        // server never issued, so the failure comes from exchanging the code.
        Uri wrongCode = back.buildUpon().clearQuery().appendQueryParameter("state", back.getQueryParameter("state"))
                .appendQueryParameter("responseCode", "0").appendQueryParameter("code", "not-issued").build();
        assertTrue(redirect(broker.binding.webView, wrongCode));
        runUntil(() -> error(auth) != null);
        assertNotNull(error(auth));
        assertNull(AppPreferences.getAccessToken());
    }

    @Test
    public void aPairingCode_registersTheDevice_toTheStarHubAccountSignedIn_withoutLoggingItsToken() throws Exception {
        AppPreferences.countryCode = "SG";
        StringBuilder log = new StringBuilder();
        // Collects every record that reaches the root java.util.logging logger, so the log can be
        // searched for the pairing call and for the token.
        java.util.logging.Handler okHttpLog = new java.util.logging.Handler() {
            @Override public void publish(java.util.logging.LogRecord record) { log.append(record.getMessage()).append('\n'); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        java.util.logging.Logger.getLogger("").addHandler(okHttpLog);
        try {
            // as the launch screen opens the sign-in for a link that carried a device pairing code
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("fromSettings", false)
                    .putExtra("signInForPlayback", false).putExtra("startSubscribe", false).putExtra("devicePairingCode", "TV-4821");
            AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
            signInAt(auth, R.id.operator_starhub, "viewer", "viewer");
            // The pairing request runs after sign-in, so the wait is on the server recording the
            // code.
            runUntil(() -> standIn.server().pairedAccount("TV-4821") != null);
            assertEquals(AppPreferences.getAccountId(), standIn.server().pairedAccount("TV-4821"));
        } finally {
            // Removing the handler in finally stops it collecting in later tests even when an
            // assert above fails.
            java.util.logging.Logger.getLogger("").removeHandler(okHttpLog);
        }
        assertTrue(log.toString(), log.toString().contains("/registerDevice"));
        // The log must mention registerDevice yet never contain the stored access token; the log
        // itself is the failure message.
        assertFalse(log.toString(), log.toString().contains(AppPreferences.getAccessToken()));
    }

    @Test
    public void signInForPlayback_returnsToThePlayerWithOk() throws Exception {
        AppPreferences.countryCode = "SG";
        // as BaseActivity.openAuthScreen opens it before playing
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("fromSettings", false)
                .putExtra("signInForPlayback", true).putExtra("startSubscribe", false);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        signInAt(auth, R.id.operator_singtel, "viewer", "viewer");
        // With signInForPlayback set, the sign-in finishes with RESULT_OK instead of starting the
        // main screen.
        assertTrue(auth.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertNull(next());
        assertEquals("SINGTEL", AppPreferences.getProvider());
    }

    @Test
    public void close_opensTheMainScreen() throws Exception {
        AuthActivity auth = startSignIn();
        // Close starts MainActivity and finishes the sign-in without any looper run in between.
        auth.findViewById(R.id.sign_in_close).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void operatorWithoutNetwork_showsTheOfflineModal() throws Exception {
        AuthActivity auth = startSignIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the operator tap shows the offline modal in place of the broker.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        auth.findViewById(R.id.operator_starhub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auth.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OfflineModalFragment);
    }

    @Test
    public void expiredToken_isRefreshedAtStart_andTheMainScreenOpens() throws Exception {
        // Signs in first so that a refresh token is stored, then replaces the access token with an
        // expired one signed by the same server.
        signInAt(R.id.operator_starhub, "viewer", "viewer");
        String account = AppPreferences.getAccountId();
        // Clears the intents left by the first sign-in, so next() sees only what the new launch
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("country", "SG");
        // exp is in seconds, so now/1000 - 60 makes the token one minute expired.
        claims.addProperty("exp", System.currentTimeMillis() / 1000 - 60);
        claims.add("entitlements", new JsonArray());
        String expired = standIn.server().signToken(claims);
        AppPreferences.prefs.edit().putString("accessToken", expired).apply();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        runUntil(() -> next() != null);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The splash refreshed the token: the new one differs from the expired one but keeps the
        // same subject.
        assertNotEquals(expired, AppPreferences.getAccessToken());
        assertEquals(account, new JWT(AppPreferences.getAccessToken()).getSubject());
    }

    @Test
    public void expiredToken_whoseRefreshIsRefused_opensTheSignIn() throws Exception {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("exp", System.currentTimeMillis() / 1000 - 60);
        claims.add("entitlements", new JsonArray());
        // No sign-in happened in this test, so the refresh token is one the server never issued
        // and the refresh is refused.
        AppPreferences.prefs.edit().putString("accessToken", standIn.server().signToken(claims))
                .putString("refreshToken", "never-issued").apply();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        runUntil(() -> next() != null);
        // A refused refresh sends the user to AuthActivity instead of MainActivity.
        assertEquals(AuthActivity.class.getName(), next().getComponent().getClassName());
    }
}
