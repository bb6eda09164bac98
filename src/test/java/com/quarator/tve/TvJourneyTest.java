/*
 * Runs one long TV app journey end to end with Robolectric against the server from
 * StandInServerRule. Each screen's started-activity intent is passed to the next
 * Robolectric.buildActivity call. Helpers from SignInTest, MainScreenTest and DetailsActivityTest
 * submit the operator page, click the first tile and choose an episode. setUp makes RxJava's io
 * scheduler a trampoline so io work runs on the calling thread and idling the main looper finishes
 * it; tearDown resets this so other tests keep the real schedulers. MainActivity stays alive after
 * DetailsActivity opens, because its bottom navigation is then used to reach settings.
 */
package com.quarator.tve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import c3.AccountService;

import com.quarator.tve.ui.activity.authBroker.AuthBrokerActivity;
import com.quarator.tve.ui.activity.details.DetailsActivity;
import com.quarator.tve.ui.activity.details.DetailsActivityTest;
import com.quarator.tve.ui.activity.main.MainActivity;
import com.quarator.tve.ui.activity.main.MainScreenTest;
import com.quarator.tve.ui.activity.modal.ModalActivity;
import com.quarator.tve.ui.activity.settings.SettingsActivity;
import com.quarator.tve.ui.activity.signIn.SignInActivity;
import com.quarator.tve.ui.activity.signIn.SignInTest;
import com.quarator.tve.ui.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import q4.NavigationMenu;
import standin.StandInServerRule;
import t2.PreferenceStorage;

/**
 * The TV program as a person goes through it, against the stand-in server: splash, sign-in on the operator's page,
 * the main screen, a series' page, an episode (unpaid: the operator's upgrade flow), settings, sign-out (the session
 * ended at the account service), and the next start back at sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TvJourneyTest {

    /**
     * The shared application queues every started activity; each getNextStartedActivity call takes
     * the oldest intent off that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Before
    public void setUp() {
        // The trampoline runs each subscription at once on the subscribing thread, so network
        // chains finish inside the looper idles below.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Removes the scheduler handler so it cannot leak into later tests in the same process.
        RxJavaPlugins.reset();
    }

    /** Starts the launch screen with this intent, lets it route, gives the screen it started. */
    public static Intent startAndFollow(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Runs every main-looper task posted up to 4 seconds ahead, so delayed routing finishes
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Returns null if the splash started nothing within that time.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splash_signIn_main_series_unpaidEpisode_settings_signOut_nextStartSignsIn() throws Exception {
        Intent next = startAndFollow(new Intent(Intent.ACTION_MAIN));
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        // The first click, followed by idling, brings up the operator choice; the second click
        // opens the broker for a result.
        signIn.findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signIn.findViewById(R.id.starhubButton).performClick();
        // The broker was started for a result, so its intent is taken from signIn's shadow and
        // built as a real activity.
        Intent brokerIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        AuthBrokerActivity broker = Robolectric.buildActivity(AuthBrokerActivity.class, brokerIntent).setup().get();
        WebView page = broker.findViewById(R.id.webView);
        // signInOnThePage submits the credentials to the page the broker loaded and returns the
        // redirect; redirect feeds it to the WebView and must report it handled.
        assertTrue(SignInTest.redirect(page,
                SignInTest.signInOnThePage(shadowOf(page).getLastLoadedUrl(), "viewer", "viewer")));
        // Robolectric does not pass results between separately built activities, so the broker's
        // result is delivered to signIn by hand, under the same request intent.
        shadowOf(signIn).receiveResult(brokerIntent, Activity.RESULT_OK, shadowOf(broker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The welcome message is visible only after the main screen has loaded for a signed-in
        // user.
        assertEquals(View.VISIBLE, main.findViewById(R.id.welcomeMessage).getVisibility());
        MainScreenTest.clickFirstTile(main.findViewById(R.id.nav_main_fragment));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
        // Episodes arrive asynchronously, so the test waits until the list has an adapter with at
        // least one item before choosing.
        DetailsActivityTest.await(() -> DetailsActivityTest.list(details).getAdapter() != null
                && DetailsActivityTest.list(details).getAdapter().getItemCount() > 0);
        next = DetailsActivityTest.chooseEpisode(details);
        assertEquals(ModalActivity.class.getName(), next.getComponent().getClassName());
        // For an unpaid episode, choosing it opens ModalActivity set to the operator's upgrade
        // flow instead of playback.
        assertEquals("starhub_upgrade_flow", next.getStringExtra("modal_type_key"));

        ((NavigationMenu) main.findViewById(R.id.bottomNavigation)).findViewById(R.id.settings).performClick();
        // The click only posts the navigation, so the looper is idled before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = settings.findViewById(R.id.settingsList);
        // findViewHolderForAdapterPosition returns null if row 2 is not laid out, which would
        // throw here.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh token is read before sign-out so it can be tried against the account service
        // afterwards.
        String refreshToken = new PreferenceStorage(app).getRefreshToken();
        settings.findViewById(R.id.signOutButton).performClick();
        // Checked without idling, so the signed-out state must already be written when the click
        // returns.
        assertFalse(new PreferenceStorage(app).isSignedIn());
        // the session ended at the account service: its refresh token is refused
        assertEquals("0", new AccountService(new OkHttpClient()).refreshToken("STARHUB", refreshToken).blockingGet()
                .getRefreshTokenEvergentResponseObject().getResponseCode());
        // Sign-out clears the stored provider as well as the signed-in state.
        assertNull(new PreferenceStorage(app).getProvider());
        // Sign-out itself opens SignInActivity.
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A fresh start after sign-out routes to sign-in again, so no session survives in
        // preferences.
        next = startAndFollow(new Intent(Intent.ACTION_MAIN));
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
