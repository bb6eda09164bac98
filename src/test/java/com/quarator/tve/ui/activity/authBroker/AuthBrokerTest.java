/*
 * Starts AuthBrokerActivity through its companion createIntent and drives its WebView with
 * SignInTest's redirect and signInOnThePage helpers. After each redirect it checks whether the
 * broker finished and what result intent it set. The cases are a refused password, a redirect
 * whose state does not match, a redirect with no code, and the trial flow with a terms link and a
 * foreign host. A false return from redirect means the broker stayed open and the URL was not
 * taken.
 */
package com.quarator.tve.ui.activity.authBroker;

import static com.quarator.tve.ui.activity.signIn.SignInTest.redirect;
import static com.quarator.tve.ui.activity.signIn.SignInTest.signInOnThePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.quarator.tve.R;
import com.quarator.tve.ui.activity.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServerRule;

/** The operator's sign-in page in the auth broker: the redirects it reads and the results it finishes with. */
@RunWith(RobolectricTestRunner.class)
public class AuthBrokerTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /**
     * setup runs the activity up to resumed, so the WebView has already loaded its first page when
     * the tests read it.
     */
    private AuthBrokerActivity start(Intent intent) {
        return Robolectric.buildActivity(AuthBrokerActivity.class, intent).setup().get();
    }

    @Test
    public void wrongPassword_finishesWith3012AndTheOperatorsMessage() throws Exception {
        AuthBrokerActivity broker = start(AuthBrokerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                "", "", "", false, "ASTRO"));
        WebView webView = broker.findViewById(R.id.webView);
        // The submitted credentials produce a redirect the broker must take and finish on.
        assertTrue(redirect(webView, signInOnThePage(shadowOf(webView).getLastLoadedUrl(), "abroad", "wrong")));
        Intent result = shadowOf(broker).getResultIntent();
        // The default of -1 shows a missing extra; the refusal carries code 3012, the message from
        // the page and no serviceProvider.
        assertEquals(3012, result.getIntExtra("code_response", -1));
        assertEquals("Invalid user or password", result.getStringExtra("responseMessage"));
        assertNull(result.getStringExtra("serviceProvider"));
    }

    @Test
    public void redirectWithAnotherState_isLoadedNotTrusted() {
        AuthBrokerActivity broker = start(AuthBrokerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                "", "", "", false, "STARHUB"));
        WebView webView = broker.findViewById(R.id.webView);
        // The state parameter of the first loaded URL is what a later redirect must repeat to be
        // taken.
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // A redirect with a different state is not taken, and the broker stays open.
        assertFalse(redirect(webView, Uri.parse(standIn.server().address() + "/accounts.example/done?state=forged&responseCode=0&code=c")));
        assertFalse(broker.isFinishing());
        // The state matches here but there is no code parameter, and the broker finishes with
        // 3000.
        Uri noCode = Uri.parse(standIn.server().address() + "/accounts.example/done?responseCode=0&state="
                + page.getQueryParameter("state"));
        assertTrue(redirect(webView, noCode));
        assertEquals(3000, shadowOf(broker).getResultIntent().getIntExtra("code_response", -1));
    }

    @Test
    public void trialFlow_mobilePage_interceptsTheTermsLink_andFinishesWithTheResponseCode() {
        Application app = RuntimeEnvironment.getApplication();
        AuthBrokerActivity broker = start(AuthBrokerActivity.Companion.createIntent(app, "exp", "sub", "true", true, ""));
        WebView webView = broker.findViewById(R.id.webView);
        // The trial flow sets a mobile user agent and adds a trial parameter to the first page
        // URL.
        assertTrue(webView.getSettings().getUserAgentString().contains("Mobile"));
        assertTrue(Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameterNames().contains("trial"));

        assertTrue(redirect(webView, Uri.parse("app://ui.activity.settings.SettingsActivity.TCActivity")));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(5, settings.getIntExtra("section_selected_key", 0));

        // A URL on another host is not taken, even though it carries a responseCode.
        assertFalse(redirect(webView, Uri.parse("https://elsewhere.example/done?responseCode=0")));
        // On the server's host this redirect is accepted without any state parameter, and its
        // responseCode becomes code_response.
        assertTrue(redirect(webView, Uri.parse(standIn.server().address() + "/accounts.example/done?responseCode=1")));
        assertEquals(1, shadowOf(broker).getResultIntent().getIntExtra("code_response", -1));
    }
}
