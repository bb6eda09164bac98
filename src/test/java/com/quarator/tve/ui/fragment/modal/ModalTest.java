/*
 * Covers the no-internet modal's retry and the trial modals the splash shows. Retry runs for about
 * three seconds of looper time before acting; one test leaves the modal during that wait and
 * passes by not throwing. The trial tests store an access token valid for an hour and a trial end
 * time, build the splash, idle four seconds, and read its description text.
 */
package com.quarator.tve.ui.fragment.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarator.tve.R;
import com.quarator.tve.ui.activity.modal.ModalActivity;
import com.quarator.tve.ui.activity.splash.SplashActivity;
import com.quarator.tve.ui.activity.splash.SplashRoutingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The modals the launch screen opens: no network, and a signed-in user's free trial ending or ended. */
@RunWith(RobolectricTestRunner.class)
public class ModalTest {

    @Test
    public void noInternet_retryOnceOnline_closesWithOk() {
        Context context = RuntimeEnvironment.getApplication();
        Activity modal = Robolectric.buildActivity(ModalActivity.class,
                ModalActivity.Companion.createIntent(context, "no_internet")).setup().get();
        modal.findViewById(R.id.retryButton).performClick();
        // The network is left as Robolectric reports it, so after the wait the retry succeeds and
        // the modal finishes with OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(modal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());
    }

    @Test
    public void noInternet_leavingWhileTheRetryWaits_endsTheWait() {
        ActivityController<ModalActivity> controller = Robolectric.buildActivity(ModalActivity.class,
                ModalActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "no_internet")).setup();
        controller.get().findViewById(R.id.retryButton).performClick();
        // The activity is destroyed while the retry is pending; the idle that follows must not
        // throw, which is all this test checks.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private Activity splashForTrialEndingIn(long millis) {
        // The access token's exp is an hour ahead, so it is not expired; trial_end_time is in
        // milliseconds relative to now.
        RuntimeEnvironment.getApplication().getSharedPreferences("tv_preferences", Context.MODE_PRIVATE).edit()
                .putString("access_token", SplashRoutingTest.jwt("{\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}"))
                .putLong("trial_end_time", System.currentTimeMillis() + millis)
                .commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return splash;
    }

    @Test
    public void trialEndingInTwoDays_showsTheExpiringModalOnTheSplash() {
        // 50 hours is 2 days and 2 hours, and the message says 2 days, so the partial day is
        // dropped.
        Activity splash = splashForTrialEndingIn(TimeUnit.HOURS.toMillis(50));
        TextView description = splash.findViewById(R.id.descriptionText);
        assertEquals("Your free trial ends in 2 days.", description.getText().toString());
    }

    @Test
    public void trialEnded_showsTheExpiredModalOnTheSplash() {
        // An end one second in the past shows the ended text, and the splash starts no other
        // screen.
        Activity splash = splashForTrialEndingIn(-1000);
        TextView description = splash.findViewById(R.id.descriptionText);
        assertEquals(splash.getString(R.string.free_trial_ended_description), description.getText().toString());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
