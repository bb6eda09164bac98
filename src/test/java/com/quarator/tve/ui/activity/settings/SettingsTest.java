/*
 * Drives the settings screen under Robolectric at a TV-sized screen with touch mode off. Each test
 * opens the screen at a chosen section through its intent factory, then clicks rows, buttons and
 * Back. setUp makes RxJava's io scheduler the trampoline, so background work runs inline on the
 * calling thread, and tearDown resets the plugins. The helpers that act on the UI idle the main
 * looper afterwards, so posted work has run before the assertions read views or started
 * activities.
 */
package com.quarator.tve.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.quarator.tve.R;
import com.quarator.tve.ui.activity.signIn.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.StandInServerRule;
import t2.PreferenceStorage;

/** The TV settings, opened through their own intent: the rows, their screens, sign-in, sign-out and Back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h720dp")
public class SettingsTest {

    /**
     * Shared application context: the sign-out test writes preferences through it, and started
     * activities are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Before
    public void setUp() {
        // Runs io work synchronously, so results are in place once the looper is idled; without
        // this, assertions could run before the work ends.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Undoes the scheduler override so it does not carry into other test classes in the same
        // run.
        RxJavaPlugins.reset();
    }

    /**
     * Opens settings with the row at index section preselected, as passed to the intent factory;
     * in these tests 3 lands on About and 2 on Sign out.
     */
    private SettingsActivity open(int section) {
        // Set before the activity is built, so focus behaves as with a remote; the Back assertion
        // on focus depends on it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV's remote, no touch screen
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.IntentFactory.createIntent(app, section)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Finds the row's view holder by adapter position, so the row must already be laid out;
     * otherwise findViewHolderForAdapterPosition gives null and the click throws.
     */
    private void clickRow(SettingsActivity settings, int position) {
        RecyclerView list = settings.findViewById(R.id.settingsList);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preselectedRowShowsItsScreen_rowsOpenTheirs_backFocusesThenCloses() {
        SettingsActivity settings = open(3);
        assertEquals("About", text(settings, R.id.sectionTitle));
        assertTrue(text(settings, R.id.screenText).startsWith("Quarator Player brings you"));

        // Row 5 swaps the title and text of the same views to the terms screen.
        clickRow(settings, 5);
        assertEquals("Terms and conditions", text(settings, R.id.sectionTitle));
        assertTrue(text(settings, R.id.screenText).startsWith("By using this service"));

        // Row 2 shows no screen in place; it starts sign-in, which is read as the next started
        // activity.
        clickRow(settings, 2);
        assertEquals(SignInActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The first Back only moves focus to the back button; the second Back finishes.
        settings.onBackPressed();
        assertTrue(settings.findViewById(R.id.backButton).isFocused());
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void signOutEndsTheSessionAndOpensSignIn() {
        // Puts a token straight into the preference file so the store counts as signed in before
        // settings opens; commit writes at once, unlike apply.
        app.getSharedPreferences("tv_preferences", Context.MODE_PRIVATE).edit()
                .putString("access_token", "a.b.c").commit();
        SettingsActivity settings = open(2);
        assertEquals("Sign out", text(settings, R.id.sectionTitle));

        // Signing out clears the signed-in state in the same store and then starts sign-in.
        settings.findViewById(R.id.signOutButton).performClick();
        assertFalse(new PreferenceStorage(app).isSignedIn());
        assertEquals(SignInActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
