/*
 * Tests the series page under Robolectric against a StandInServer that each test starts on a free
 * local port and publishes as the "quarator.server" system property. A test builds the page from
 * its intent and waits for the list to fill. It then reads row texts by laying out the grid, and
 * clicks rows by their text. Choosing an episode records the next started activity, so a test can
 * check where the playback checks send the user. Tokens signed by the server are saved with a
 * provider in "tv_preferences", which setUp clears first. The public static helpers are reused by
 * other test classes.
 */
package com.quarator.tve.ui.activity.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarator.tve.R;
import com.quarator.tve.ui.activity.authBroker.AuthBrokerActivity;
import com.quarator.tve.ui.activity.error.ErrorActivity;
import com.quarator.tve.ui.activity.modal.ModalActivity;
import com.quarator.tve.ui.activity.signIn.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import logging.Logger;
import progress.Lock;
import standin.StandInServer;

/** The series page from its intent, against the stand-in server: its rows, seasons, and what choosing an episode does. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * A new StandInServer for each test, started in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Clears saved sign-in state with a synchronous commit, so a token or provider written by
        // an earlier test cannot make this one start signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("tv_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // Port 0 asks for any free port, and the address is read back from the server instead of
        // being fixed.
        server = StandInServer.start("127.0.0.1", 0);
        System.setProperty("quarator.server", server.address());
    }

    @After
    public void tearDown() throws Exception {
        // Drops the capturing sink that the back-press test installs, so later log messages do not
        // land in its list.
        Logger.install(new Logger.Sink());
        // Removes the io scheduler handler; left in place, later io work would queue on a
        // TestScheduler that nothing triggers.
        RxJavaPlugins.reset();
        System.clearProperty("quarator.server");
        server.stop();
    }

    /**
     * Polls until the condition holds. Each round runs pending main-looper tasks and sleeps 10 ms,
     * so work on other threads can post its results. It fails with "timed out" after 10 seconds of
     * wall time, and returns at once if the condition is already true.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** A token of the account service with these entitlements (a JSON array), as test code signs it. */
    public static String token(StandInServer server, String entitlements) {
        return token(server, entitlements, 3600);
    }

    /**
     * lifeSeconds may be negative to make an expired token: with -60, exp is 60 seconds before
     * iat.
     */
    public static String token(StandInServer server, String entitlements, long lifeSeconds) {
        // iat and exp are whole seconds since the epoch, so the millisecond clock is divided by
        // 1000.
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "accounts.example");
        claims.addProperty("sub", "viewer");
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + lifeSeconds);
        claims.addProperty("sid", "s1");
        claims.addProperty("token_use", "access");
        // Parsed so the claim holds a JSON array, not a string; malformed JSON throws from the
        // parser.
        claims.add("entitlements", com.google.gson.JsonParser.parseString(entitlements));
        return server.signToken(claims);
    }

    /**
     * A null provider is allowed, because putString with null removes the key.
     */
    public static void signIn(String token, String provider) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tv_preferences", Context.MODE_PRIVATE).edit()
                .putString("access_token", token).putString("provider", provider).commit();
    }

    public static DetailsActivity open(String seriesId, String seasonId) {
        Context context = RuntimeEnvironment.getApplication();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                DetailsActivity.Companion.createIntent(context, seriesId, seasonId, null)).setup().get();
        // The adapter is checked for null first, because it may not be attached when polling
        // starts.
        await(() -> list(details).getAdapter() != null && list(details).getAdapter().getItemCount() > 0);
        return details;
    }

    public static VerticalGridView list(Activity activity) {
        return activity.findViewById(R.id.detailsList);
    }

    /** The texts of the page's rows, laid out. */
    public static List<String> rows(Activity activity) {
        // Lays out the grid at a fixed 1920 by 4000 so that a holder is bound for every row.
        // Without layout, findViewHolderForAdapterPosition returns null. The height must fit every
        // row, which is six in the first test.
        VerticalGridView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A row that is itself a TextView gives its own text. Otherwise position 0 reads
            // detailsTitle and later rows read episodeName, e.g. "Harbour Lights" and then "1.
            // Return".
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(
                    i == 0 ? R.id.detailsTitle : R.id.episodeName);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    public static void click(Activity activity, String text) {
        int index = rows(activity).indexOf(text);
        list(activity).findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seriesPage_loadsUnderTheLock_seasonsSwitchTheEpisodes_backIsTracked() {
        List<String> logged = new ArrayList<>();
        Logger.install(new Logger.Sink() {
            @Override public void write(int priority, String message) { logged.add(message); }
        });
        // Holds all io work until it is triggered, so the Lock fragment can be checked while
        // loading is still pending.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        Context context = RuntimeEnvironment.getApplication();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                DetailsActivity.Companion.createIntent(context, "/brand/b1", "/brand/b1/b1-s2", null)).setup().get();
        assertTrue(details.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Lock));
        io.triggerActions();
        await(() -> list(details).getAdapter().getItemCount() > 0);
        assertTrue(details.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof Lock));

        // The intent named season b1-s2, so season 2's episodes follow the title and the two
        // season rows.
        assertEquals(List.of("Harbour Lights", "Season 1", "Season 2", "1. Return", "2. Storm Warning", "3. Open Water"),
                rows(details));
        click(details, "Season 1");
        assertEquals(List.of("Harbour Lights", "Season 1", "Season 2", "1. Arrival", "2. Low Tide", "3. The Lighthouse"),
                rows(details));

        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertTrue(logged.contains("Analytics: back_press"));
    }

    public static final String PAID = "[{\"productID\":\"p1\"}]";

    /** Chooses the first episode of /brand/b1 as the user with this token and provider; gives the screen it opens. */
    public static Intent chooseEpisode(DetailsActivity details) {
        click(details, "1. Arrival");
        // Peeking waits without consuming the intent; getNextStartedActivity then takes it.
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        return shadowOf(details).getNextStartedActivity();
    }

    public static DetailsActivity signedIn(String token, String provider) {
        signIn(token, provider);
        return open("/brand/b1", null);
    }

    @Test
    public void notSignedIn_opensTheTransparentSignInOnPlayback() {
        Intent next = chooseEpisode(open("/brand/b1", null));
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_on_playback_key", false));
        assertTrue(next.getBooleanExtra("is_need_to_show_transparent_login_screen", false));
    }

    @Test
    public void trialEnded_showsTheTrialExpiredModal() {
        // expiryDate is in milliseconds, one second in the past, so the trial has already ended.
        long past = System.currentTimeMillis() - 1000;
        Intent next = chooseEpisode(signedIn(token(server, "[{\"expiryDate\":\"" + past + "\"}]"), null));
        assertEquals("trial_expired", next.getStringExtra("modal_type_key"));
    }

    @Test
    public void paidTokenExpired_middlewareRefuses_showsError3000() {
        // A paid token that expired 60 seconds before it was issued.
        Intent next = chooseEpisode(signedIn(token(server, PAID, -60), null));
        assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3000, next.getIntExtra("error_code", 0));
    }

    @Test
    public void unpaidStarhub_opensItsUpgradeModal() {
        Intent next = chooseEpisode(signedIn(token(server, "[]"), "STARHUB"));
        assertEquals("starhub_upgrade_flow", next.getStringExtra("modal_type_key"));
    }

    @Test
    public void unpaid_upgradesThroughTheAuthBroker_withTheTokensExpAndSub() {
        String unpaid = token(server, "[]");
        DetailsActivity details = signedIn(unpaid, null);
        Intent broker = chooseEpisode(details);
        assertEquals(AuthBrokerActivity.class.getName(), broker.getComponent().getClassName());
        assertEquals("viewer", broker.getStringExtra("key_sub"));
        assertTrue(Long.parseLong(broker.getStringExtra("key_exp")) > System.currentTimeMillis() / 1000);

        // The new trial token, which ends a day later (86,400,000 ms), is saved before the result
        // arrives, so the result handling reads it.
        signIn(token(server, "[{\"expiryDate\":\"" + (System.currentTimeMillis() + 86_400_000L) + "\"}]"), null);
        shadowOf(details).receiveResult(broker, Activity.RESULT_OK, new Intent().putExtra("code_response", 1));
        assertEquals("free_trial", shadowOf(details).getNextStartedActivity().getStringExtra("modal_type_key"));
    }

    @Test
    public void authorisedWithAPaidToken_showsTheSubscribedModal() {
        DetailsActivity details = signedIn(token(server, "[]"), null);
        Intent broker = chooseEpisode(details);
        signIn(token(server, PAID), null);
        // With a paid token saved, code_response 0 is expected to open the subscribed modal.
        shadowOf(details).receiveResult(broker, Activity.RESULT_OK, new Intent().putExtra("code_response", 0));
        assertEquals("subscribed", shadowOf(details).getNextStartedActivity().getStringExtra("modal_type_key"));
    }
}
