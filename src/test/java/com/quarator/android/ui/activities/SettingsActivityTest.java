/*
 * Drives SettingsActivity under Robolectric against the server the rule provides, opening it as
 * the app does and waiting until its certifications have loaded. Tests click rows and buttons,
 * idle the main looper, then check which fragment fills fragment_container, what AppPreferences
 * holds and which activity was started next. The PIN flows chain pages: rating level, PIN entry,
 * security question and answer, then PIN management. Tests that need an existing PIN seed it with
 * storePin and open with defaultToPin set, which starts on PIN management. Tests configured with
 * the w1280dp-h800dp qualifier get the tablet layout, where the list stays beside its pages.
 */
package com.quarator.android.ui.activities;

import static com.quarator.android.ui.activities.AuthActivityTest.next;
import static com.quarator.android.ui.activities.AuthActivityTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.AuthRestService;
import app.ui.ForgotPinFragment;
import app.ui.PinEntryFragment;
import app.ui.PinManagementFragment;
import app.ui.PlaybackSettingsFragment;
import app.ui.SelectSecurityAnswerFragment;
import app.ui.SelectSecurityQuestionFragment;
import app.ui.SetPinRatingLevelFragment;
import app.ui.SettingsFragment;
import app.ui.SettingsFragment2;
import app.ui.SignOutFragment;
import app.util.AppPreferences;

import com.quarator.android.data.model.EvergentRefreshToken;
import com.quarator.android.data.model.RefreshTokenReqObject;
import com.quarator.android.ui.views.PinEntryView;
import com.quarator.tve.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServerRule;

/** The phone settings and sign-out: the list, video settings, setting and managing the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Serves the middleware the activity loads certifications from, and the sign-in and sign-out
     * calls of the last test.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /** As BaseActivity.openSettings starts it; the certifications come from the middleware. */
    private SettingsActivity open(boolean defaultToPin) throws InterruptedException {
        // defaultToPin true opens straight on PIN management, as the PIN tests expect once a PIN
        // is stored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("defaultToPin", defaultToPin);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The rating buttons are built from the certifications, so tests must not click them
        // before this list fills.
        runUntil(() -> !settings.certifications.isEmpty());
        return settings;
    }

    /**
     * Idles first so pending fragment transactions are committed; returns null when the container
     * holds no fragment, as after the tablet overlay tap.
     */
    private static Fragment page(SettingsActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Idling after the click lets the page change it causes finish before the caller checks
     * anything.
     */
    private static void click(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same steps as click; used where the id is a row of the settings list.
     */
    private static void clickRow(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the four digits into the page's PIN entry view and presses its button. */
    private static void enterPin(SettingsActivity settings, String pin) {
        // The PIN must have at least four characters, or substring throws; each digit goes into
        // its own field before next is pressed.
        PinEntryView view = settings.findViewById(R.id.pin_entry_view);
        view.binding.digitOne.setText(pin.substring(0, 1));
        view.binding.digitTwo.setText(pin.substring(1, 2));
        view.binding.digitThree.setText(pin.substring(2, 3));
        view.binding.digitFour.setText(pin.substring(3, 4));
        click(settings, R.id.next_button);
    }

    /**
     * Title and subtitle are looked up inside the PIN entry view, so same-id views elsewhere on
     * the page are not matched.
     */
    private static void assertPinPage(SettingsActivity settings, String title, String subtitle) {
        View pinEntry = settings.findViewById(R.id.pin_entry_view);
        assertEquals(title, ((TextView) pinEntry.findViewById(R.id.title)).getText().toString());
        assertEquals(subtitle, ((TextView) pinEntry.findViewById(R.id.subtitle)).getText().toString());
    }

    /**
     * Seeds PIN 1234 at rating 13 with a question and the answer Rex; apply updates the in-memory
     * preferences at once, so the activity opened next sees them.
     */
    private static void storePin() {
        AppPreferences.prefs.edit().putString("pinNumber", "1234").putInt("pinLevelAge", 13).putString("pinLevelName", "13")
                .putString("securityQuestion", "What was the name of your first pet?").putString("securityAnswer", "Rex").apply();
    }

    /**
     * Signed out, the row offers sign-in and starts AuthActivity with fromSettings; each link
     * starts an ACTION_VIEW intent.
     */
    @Test
    public void list_signedOut_offersSignIn_andTheLinksOpenTheBrowser() throws Exception {
        SettingsActivity settings = open(false);
        View signInOut = settings.findViewById(R.id.sign_in_out);
        assertEquals(settings.getString(R.string.sign_in), ((TextView) signInOut.findViewById(R.id.title)).getText().toString());
        signInOut.performClick();
        // getNextStartedActivity removes the intent it returns, so each later read sees only the
        // starts that follow.
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getBooleanExtra("fromSettings", false));

        click(settings, R.id.help_and_support);
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().contains("help"));
        click(settings, R.id.terms_and_conditions);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().contains("terms"));
        click(settings, R.id.about_bbc_player);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        click(settings, R.id.bbc_channels_app);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void tablet_keepsTheListBesideItsPages_andTheSelectedRowFollows() throws Exception {
        SettingsActivity settings = open(false);
        assertTrue(page(settings) instanceof SettingsFragment);
        assertTrue(settings.findViewById(R.id.autoplay_switch) != null);
        View video = settings.findViewById(R.id.video_settings);
        View pin = settings.findViewById(R.id.pin_management);
        assertEquals(View.VISIBLE, video.findViewById(R.id.selected_indicator).getVisibility());
        clickRow(settings, R.id.pin_management);
        assertTrue(page(settings) instanceof SetPinRatingLevelFragment);
        assertEquals(View.VISIBLE, pin.findViewById(R.id.selected_indicator).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.selected_indicator).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sign_in_out).getVisibility());
    }

    @Test
    public void videoSettings_areStored_andReadBackNextTime() throws Exception {
        SettingsActivity settings = open(false);
        clickRow(settings, R.id.video_settings);
        clickRow(settings, R.id.playback);
        assertTrue(page(settings) instanceof PlaybackSettingsFragment);
        Switch autoplay = settings.findViewById(R.id.autoplay_switch);
        assertTrue(autoplay.isChecked());
        autoplay.setChecked(false);
        click(settings, R.id.hd_button);
        ((Switch) settings.findViewById(R.id.wifi_only_switch)).setChecked(true);

        assertFalse(AppPreferences.prefs.getBoolean("autoplayEnabled", true));
        assertTrue(AppPreferences.isHighBitrate());
        assertTrue(AppPreferences.isWifiOnly());

        // A fresh activity reads the same preferences back into its switches and the HD and SD
        // buttons.
        SettingsActivity again = open(false);
        clickRow(again, R.id.video_settings);
        clickRow(again, R.id.playback);
        assertFalse(((Switch) again.findViewById(R.id.autoplay_switch)).isChecked());
        assertTrue(again.findViewById(R.id.hd_button).isSelected());
        assertFalse(again.findViewById(R.id.sd_button).isSelected());
        assertTrue(((Switch) again.findViewById(R.id.wifi_only_switch)).isChecked());
        click(again, R.id.sd_button);
        assertFalse(AppPreferences.isHighBitrate());
    }

    @Test
    public void header_namesThePageShown_alsoAfterBack() throws Exception {
        SettingsActivity settings = open(false);
        TextView title = settings.findViewById(R.id.header_title);
        clickRow(settings, R.id.video_settings);
        clickRow(settings, R.id.playback);
        assertEquals(settings.getString(R.string.playback), title.getText().toString());
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.video_settings), title.getText().toString());
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(settings) instanceof SettingsFragment2);
        assertEquals(settings.getString(R.string.settings), title.getText().toString());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void tablet_aTapOnTheOverlayClosesThePage_andCloseLeavesSettings() throws Exception {
        SettingsActivity settings = open(false);
        assertTrue(page(settings) instanceof SettingsFragment);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.overlay_background).getVisibility());
        click(settings, R.id.overlay_background);
        assertNull(page(settings));
        assertEquals(View.GONE, settings.findViewById(R.id.overlay_background).getVisibility());
        assertEquals(settings.getString(R.string.settings), ((TextView) settings.findViewById(R.id.header_title)).getText().toString());
        click(settings, R.id.close);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void setAPin_ratingLevel_pin_securityQuestionAndAnswer() throws Exception {
        SettingsActivity settings = open(false);
        clickRow(settings, R.id.pin_management);
        assertTrue(page(settings) instanceof SetPinRatingLevelFragment);
        // one button per certification of the middleware: U, PG, 13, 16, 18
        assertEquals("U", ((Button) settings.findViewById(999)).getText().toString());
        assertEquals("18", ((Button) settings.findViewById(1003)).getText().toString());
        // 1000 is the second button, PG, as the stored level checked below shows.
        click(settings, 1000);
        click(settings, R.id.confirm_button);
        assertTrue(page(settings) instanceof PinEntryFragment);
        // Next stays disabled until all four digits are filled.
        assertFalse(settings.findViewById(R.id.next_button).isEnabled());
        enterPin(settings, "2580");
        assertTrue(page(settings) instanceof SelectSecurityQuestionFragment);
        // The question text is read before the click so it can be compared with what is stored.
        String question = ((Button) settings.findViewById(R.id.question_two)).getText().toString();
        click(settings, R.id.question_two);
        click(settings, R.id.next_button);
        assertTrue(page(settings) instanceof SelectSecurityAnswerFragment);
        ((EditText) settings.findViewById(R.id.answer)).setText(" Rex ");
        click(settings, R.id.next_button);

        assertTrue(page(settings) instanceof PinManagementFragment);
        assertEquals("PG", ((TextView) settings.findViewById(R.id.selected_rating)).getText().toString());
        assertEquals("2580", AppPreferences.prefs.getString("pinNumber", null));
        assertEquals("PG", AppPreferences.prefs.getString("pinLevelName", null));
        assertEquals(question, AppPreferences.prefs.getString("securityQuestion", null));
        assertEquals("Rex", AppPreferences.prefs.getString("securityAnswer", null));
    }

    @Test
    public void pinEntryView_digitsAdvance_questionMarksForEmpty_backspaceGoesBack() throws Exception {
        SettingsActivity settings = open(false);
        clickRow(settings, R.id.pin_management);
        click(settings, 999);
        click(settings, R.id.confirm_button);
        PinEntryView view = settings.findViewById(R.id.pin_entry_view);
        view.binding.digitOne.setText("7");
        assertTrue(view.binding.digitTwo.hasFocus());
        assertEquals("7???", ((PinEntryFragment) page(settings)).enteredPin);
        // a digit typed into a filled field takes its place
        view.binding.digitOne.append("5");
        assertEquals("5", view.binding.digitOne.getText().toString());
        assertEquals("5???", ((PinEntryFragment) page(settings)).enteredPin);
        // Delete in the empty second field clears the first and moves focus back to it, so the PIN
        // reads ???? and next is disabled.
        view.binding.digitTwo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(view.binding.digitOne.hasFocus());
        assertEquals("????", ((PinEntryFragment) page(settings)).enteredPin);
        assertFalse(settings.findViewById(R.id.next_button).isEnabled());
    }

    @Test
    public void pinManagement_changeRating_needsTheRightPin() throws Exception {
        storePin();
        SettingsActivity settings = open(true);
        assertTrue(page(settings) instanceof PinManagementFragment);
        click(settings, R.id.change_button);
        assertEquals(View.GONE, settings.findViewById(R.id.error_message).getVisibility());
        enterPin(settings, "9999");
        assertTrue(page(settings) instanceof PinEntryFragment);
        // a wrong PIN is told in words
        assertEquals(View.VISIBLE, settings.findViewById(R.id.error_message).getVisibility());
        assertEquals("That is not right. Please try again.", ((TextView) settings.findViewById(R.id.error_text)).getText().toString());
        ((PinEntryView) settings.findViewById(R.id.pin_entry_view)).binding.digitFour.setText("");
        enterPin(settings, "1234");
        assertTrue(page(settings) instanceof SetPinRatingLevelFragment);
        // 1003 is the last certification, 18, stored as the name "18" and the age 18.
        click(settings, 1003);
        click(settings, R.id.confirm_button);
        assertEquals("18", AppPreferences.prefs.getString("pinLevelName", null));
        assertEquals(18, AppPreferences.prefs.getInt("pinLevelAge", 0));
        // the flow ends on PIN management, showing the new level
        assertTrue(page(settings) instanceof PinManagementFragment);
        assertEquals("18", ((TextView) settings.findViewById(R.id.selected_rating)).getText().toString());
        // A single back stack entry remains, so the flow replaced its own steps instead of
        // stacking them.
        assertEquals(1, settings.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void pinManagement_resetPin_thenTurnItOff() throws Exception {
        storePin();
        SettingsActivity settings = open(true);
        click(settings, R.id.reset_pin);
        assertPinPage(settings, "Reset PIN", "Enter your current PIN.");
        enterPin(settings, "1234");
        assertPinPage(settings, "New PIN", "Enter your new PIN.");
        enterPin(settings, "4321");
        assertEquals("4321", AppPreferences.prefs.getString("pinNumber", null));
        assertTrue(page(settings) instanceof PinManagementFragment);

        click(settings, R.id.turn_off_pin);
        enterPin(settings, "4321");
        assertNull(AppPreferences.prefs.getString("pinNumber", null));
        assertTrue(page(settings) instanceof SetPinRatingLevelFragment);
    }

    @Test
    public void forgottenPin_showsTheQuestion_checksTheAnswer_thenANewPin() throws Exception {
        storePin();
        SettingsActivity settings = open(true);
        click(settings, R.id.forgotten_pin);
        assertTrue(page(settings) instanceof ForgotPinFragment);
        assertEquals("What was the name of your first pet?", ((TextView) settings.findViewById(R.id.question)).getText().toString());
        ((EditText) settings.findViewById(R.id.answer)).setText("Max");
        click(settings, R.id.next_button);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.error_message).getVisibility());
        ((EditText) settings.findViewById(R.id.answer)).setText("rex");
        click(settings, R.id.next_button);
        enterPin(settings, "1111");
        assertEquals("1111", AppPreferences.prefs.getString("pinNumber", null));
    }

    @Test
    public void forgottenPin_andAnswer_theSignOutLinkSignsOut_andThePinGoes() throws Exception {
        storePin();
        SettingsActivity settings = open(true);
        click(settings, R.id.forgotten_pin);
        click(settings, R.id.sign_out_link);
        // Sign-out finishes asynchronously, so the test waits until the PIN is gone before
        // checking the rest.
        runUntil(() -> AppPreferences.prefs.getString("pinNumber", null) == null);
        assertNull(AppPreferences.prefs.getString("pinNumber", null));
        assertNull(AppPreferences.prefs.getString("securityAnswer", null));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void signOut_fromTheList_endsTheSession_clearsTheStore_andRestartsTheMainScreen() throws Exception {
        // A real sign-in, so the middleware holds a session whose refresh token can be tried after
        // sign-out.
        AuthActivityTest.signInAt(R.id.operator_starhub, "viewer", "viewer");
        String refresh = AppPreferences.prefs.getString("refreshToken", null);
        // Autoplay set off so that sign-out can be seen returning it to its default of true.
        AppPreferences.prefs.edit().putBoolean("autoplayEnabled", false).apply();
        // Clears the intents started by sign-in, so next returns the one that sign-out starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SettingsActivity settings = open(false);
        View signInOut = settings.findViewById(R.id.sign_in_out);
        assertEquals(settings.getString(R.string.sign_out), ((TextView) signInOut.findViewById(R.id.title)).getText().toString());
        signInOut.performClick();
        assertTrue(page(settings) instanceof SignOutFragment);
        click(settings, R.id.sign_out_button);
        runUntil(() -> AppPreferences.getAccessToken() == null);

        assertNull(AppPreferences.getAccessToken());
        assertNull(AppPreferences.prefs.getString("refreshToken", null));
        assertTrue(AppPreferences.prefs.getBoolean("autoplayEnabled", true));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK restarts the main screen without the settings and player
        // screens beneath it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // the middleware ended the session: its refresh token is refused
        EvergentRefreshToken answer = AuthRestService.AuthServiceFactory.instance.createService().refreshToken(new RefreshTokenReqObject(
                new RefreshTokenReqObject.RefreshTokenEvergentRequestObject("STARHUB", "YOUR_API_USER", "YOUR_API_PASSWORD", refresh, "refresh_token")))
                .blockingGet();
        // A null access token shows the middleware refused the old refresh token, so sign-out
        // ended the session there as well as locally.
        assertNull(answer.getRefreshTokenEvergentResponseObject().getAccessToken());
    }
}
