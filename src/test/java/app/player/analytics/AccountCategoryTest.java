package app.player.analytics;

import static org.junit.Assert.assertEquals;

import app.activity.PlayFlow;
import app.util.AppPreferences;

import echo.EchoClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerRule;

/** A page view carries the account category: signed out 1, free trial 2, subscribed 3, trial expired 6, other 5. */
@RunWith(RobolectricTestRunner.class)
public class AccountCategoryTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The category of a page view sent with the given account (null: signed out) and stored category. */
    private static String category(String account, String stored) {
        AppPreferences.prefs.edit().putString("jwtSubject", account).putString("accountCategory", stored).apply();
        return category();
    }

    /** The category of a page view sent now. */
    private static String category() {
        EchoTracker.INSTANCE.sendDefaultPageView("player.test.page", 1);
        EchoClient.Sent sent = EchoTracker.echoClient.sent.get(EchoTracker.echoClient.sent.size() - 1);
        assertEquals("player.test.page", sent.name);
        return sent.params.get("custom_var_1");
    }

    @Test
    public void eachAccountStateHasItsCategory() {
        assertEquals("1", category(null, "subscribed"));
        assertEquals("2", category("viewer", "free_trial"));
        assertEquals("2", category("viewer", "free_trial_expire_soon"));
        assertEquals("3", category("viewer", "subscribed"));
        assertEquals("6", category("viewer", "trial_expired"));
        assertEquals("5", category("viewer", "cancelled"));
        assertEquals("5", category("viewer", null));
    }

    /** The entitlement check of an episode tap stores the account's state: paid 3, an ended trial 6. */
    @Test
    public void theCheckBeforePlaySetsTheCategory() throws Exception {
        PlayFlow.reset();
        PlayFlow.signIn(server.server(), PlayFlow.paid());
        PlayFlow.tapEpisode(PlayFlow.openSeries("/brand/b2"));
        assertEquals("3", category());

        PlayFlow.signIn(server.server(), PlayFlow.trial(System.currentTimeMillis() - 60000));
        PlayFlow.tapEpisode(PlayFlow.openSeries("/brand/b2"));
        assertEquals("6", category());
    }
}
