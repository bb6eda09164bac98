/*
 * Starts ErrorActivity with a code and a message, and checks its text and buttons. With the
 * provider saved in the first test, the message is shown as given and the sign-in info button is
 * hidden, with a generic string when the message is empty. For other providers the text follows
 * the code, and the sign-in info button opens a web page.
 */
package com.quarator.tve.ui.activity.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarator.tve.R;
import com.quarator.tve.ui.activity.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import t2.PreferenceStorage;

/** The error screen's text and buttons by the user's provider and the error code. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    /**
     * Each call builds and resumes a new error screen from the companion intent.
     */
    private Activity start(int code, String message) {
        return Robolectric.buildActivity(ErrorActivity.class,
                ErrorActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), code, message)).setup().get();
    }

    private String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.errorText)).getText().toString();
    }

    @Test
    public void starhub_showsTheOperatorsMessage_withoutSignInInfo_andCloseFinishes() {
        // The provider is saved before any screen is built.
        new PreferenceStorage(RuntimeEnvironment.getApplication()).setSignIn("access", "refresh", "STARHUB");
        Activity error = start(3012, "Invalid user or password");
        assertEquals("Invalid user or password", text(error));
        assertEquals(View.GONE, error.findViewById(R.id.signInInfoButton).getVisibility());
        // An empty message with the same code falls back to error_something_wrong.
        assertEquals(error.getString(R.string.error_something_wrong), text(start(3012, "")));
        error.findViewById(R.id.closeButton).performClick();
        assertTrue(error.isFinishing());
    }

    @Test
    public void otherProviders_textByCode_andSignInInfoOpensTheHelpPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.error_something_wrong), text(start(3000, "")));
        // With no provider saved, code 3012 shows error_sign_in and ignores the message.
        Activity error = start(3012, "ignored");
        assertEquals(app.getString(R.string.error_sign_in), text(error));
        error.findViewById(R.id.signInInfoButton).performClick();
        // The help page is read from the application's started-activity record.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getString(R.string.sign_in_not_with_unifi_url), web.getStringExtra("EXTRA_URL"));
    }
}
