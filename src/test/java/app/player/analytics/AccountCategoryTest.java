package app.player.analytics;

import static org.junit.Assert.assertEquals;

import app.util.AppPreferences;

import echo.EchoClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page view carries the account category: signed out 1, free trial 2, subscribed 3, trial expired 6, other 5. */
@RunWith(RobolectricTestRunner.class)
public class AccountCategoryTest {

    /** The category of a page view sent with the given account (null: signed out) and stored category. */
    private static String category(String account, String stored) {
        AppPreferences.prefs.edit().putString("jwtSubject", account).putString("accountCategory", stored).apply();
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
}
