/*
 * Drives the parental PIN flow. SettingsActivity's PIN button starts PinActivity for a result. The
 * PIN screen asks for four digits twice and rejects a mismatch. On a match it starts
 * ModalActivity, and it finishes with RESULT_OK once the modal returns OK, after which settings
 * shows a set status. Clearing the verified flag through the app's PreferenceStorage makes a plain
 * PinActivity intent ask for the existing PIN: a wrong PIN shows an error, the right one returns
 * OK, and cancel returns RESULT_CANCELED. All steps share one application, so the PIN chosen first
 * is the one confirmed later.
 */
package com.quarator.tve.ui.activity.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarator.tve.R;
import com.quarator.tve.ui.activity.modal.ModalActivity;
import com.quarator.tve.ui.activity.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import base.AppBase;
import injection.AppComponent;

/** The parental PIN from the settings' PIN row: set up, typed again, confirmed later, cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the keys of the on-screen numeric keyboard (digitKey10 is 0). */
    private static void type(Activity activity, String digits) {
        // Indexed by digit value, so index 0 holds digitKey10. For "1243", digit - '0' selects
        // keys[1], keys[2], keys[4] and keys[3]; a non-digit character is out of range.
        int[] keys = {R.id.digitKey10, R.id.digitKey1, R.id.digitKey2, R.id.digitKey3, R.id.digitKey4,
                R.id.digitKey5, R.id.digitKey6, R.id.digitKey7, R.id.digitKey8, R.id.digitKey9};
        for (char digit : digits.toCharArray()) {
            activity.findViewById(keys[digit - '0']).performClick();
        }
        // Idles once after all presses, so the screen's response to the last digit is in place
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PinActivity startPin(Intent intent) {
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pin;
    }

    @Test
    public void pinIsSetUpFromSettings_thenConfirmed_orCancelled() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.IntentFactory.createIntent(app, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No parental PIN is set.", text(settings, R.id.pinStatusText));
        settings.findViewById(R.id.pinButton).performClick();
        ShadowActivity.IntentForResult toPin = shadowOf(settings).getNextStartedActivityForResult();
        // The settings screen asks for the PIN with request code 110, which its result is matched
        // against.
        assertEquals(110, toPin.requestCode);

        PinActivity setup = startPin(toPin.intent);
        assertEquals("Choose a 4-digit PIN", text(setup, R.id.pinTitle));
        type(setup, "1234");
        assertEquals("Enter the same PIN again", text(setup, R.id.pinTitle));
        // After a mismatch the screen asks again, and the next entry must match the first "1234".
        type(setup, "1243");
        assertEquals("The PINs do not match. Try again.", text(setup, R.id.pinError));
        type(setup, "1234");
        ShadowActivity.IntentForResult toModal = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(ModalActivity.class.getName(), toModal.intent.getComponent().getClassName());
        // The PIN screen finishes with OK only after the modal it started returns OK.
        shadowOf(setup).receiveResult(toModal.intent, Activity.RESULT_OK, new Intent());
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        // Hands the PIN result back to settings, with no data intent.
        shadowOf(settings).receiveResult(toPin.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A parental PIN is set and entered.", text(settings, R.id.pinStatusText));

        ((AppComponent) ((AppBase) app).getComponent()).getPreferenceStorage().setPinVerified(false);
        PinActivity confirm = startPin(PinActivity.Companion.createIntent(app));
        assertEquals("Enter your PIN", text(confirm, R.id.pinTitle));
        // "0000" presses digitKey10 four times.
        type(confirm, "0000");
        assertEquals("Wrong PIN. Try again.", text(confirm, R.id.pinError));
        type(confirm, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        ((AppComponent) ((AppBase) app).getComponent()).getPreferenceStorage().setPinVerified(false);
        PinActivity cancelled = startPin(PinActivity.Companion.createIntent(app));
        cancelled.findViewById(R.id.cancelButton).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
