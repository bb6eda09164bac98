/*
 * Tests EntitlementManager against access tokens signed by the rule's server. signedInWith puts
 * the given entitlement objects in the token's entitlements claim, saves the token through one
 * EntitlementManager and reads the entitlements back through a second, fresh one. An entitlement
 * without expiryDate reads as PAID and one with an expiry in epoch milliseconds reads as TRIAL.
 * The companion's remainingTime returns a Triple of paid flag, whole count and unit name.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarator.android.data.model.Entitlements;
import com.quarator.android.data.model.EvergentToken;
import com.quarator.android.data.model.SubscriptionStatus;

import java.util.List;

import kotlin.Triple;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerRule;
import token.QueryState;

/** The entitlements a saved token carries: paid, trial (with the time left) or none. */
@RunWith(RobolectricTestRunner.class)
public class EntitlementManagerTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /** Saves a token (as a sign-in does) whose entitlements claim holds the given entitlements. */
    private List<Entitlements> signedInWith(JsonObject... entitlements) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "acc-7");
        // exp is in epoch seconds, hence the division by 1000, and it falls one hour after the
        // token is made.
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        JsonArray list = new JsonArray();
        for (JsonObject entitlement : entitlements) {
            list.add(entitlement);
        }
        claims.add("entitlements", list);
        // Gson builds the sign-in response from JSON holding the signed access token and refresh
        // token r1, which the first test later finds in the preferences.
        EvergentToken.TokenEvergentResponseObject token = new com.google.gson.Gson().fromJson(
                "{\"accessToken\":\"" + standIn.server().signToken(claims) + "\",\"refreshToken\":\"r1\"}",
                EvergentToken.TokenEvergentResponseObject.class);
        new EntitlementManager(new QueryState()).saveToken(token);
        // A new manager over a new QueryState reads the entitlements back after the save.
        return new EntitlementManager(new QueryState()).getEntitlements();
    }

    /**
     * A null expiryDate leaves the property out altogether, and that absence is what makes the
     * entitlement read as paid.
     */
    private static JsonObject entitlement(String expiryDate) {
        JsonObject entitlement = new JsonObject();
        entitlement.addProperty("productID", "p1");
        entitlement.addProperty("productName", "Monthly");
        if (expiryDate != null) {
            entitlement.addProperty("expiryDate", expiryDate);
        }
        return entitlement;
    }

    @Test
    public void noExpiry_isPaid() {
        List<Entitlements> entitlements = signedInWith(entitlement(null));
        assertEquals(SubscriptionStatus.PAID, entitlements.get(0).getStatus());
        assertTrue(EntitlementManager.companion.hasPaidEntitlement(entitlements));
        // For a paid entitlement only the Triple's first element, the paid flag, is checked.
        assertEquals(Boolean.TRUE, EntitlementManager.companion.remainingTime(entitlements.get(0)).getFirst());
        // The token's sub claim becomes the stored account id.
        assertEquals("acc-7", AppPreferences.getAccountId());
        assertEquals("r1", AppPreferences.prefs.getString("refreshToken", null));
    }

    @Test
    public void anExpiry_isATrial_withTheLargestWholeUnitLeft() {
        // This is 49 hours and one minute ahead; 49 h is 2 days and 1 h, so the largest whole unit
        // is days with a count of 2, and the extra minute keeps the remaining time above 49 h
        // while the test runs.
        long twoDaysAndAnHour = System.currentTimeMillis() + 49L * 3600 * 1000 + 60_000;
        List<Entitlements> entitlements = signedInWith(entitlement(String.valueOf(twoDaysAndAnHour)),
                entitlement(String.valueOf(System.currentTimeMillis() + 90 * 60_000)));
        assertEquals(SubscriptionStatus.TRIAL, entitlements.get(0).getStatus());
        assertFalse(EntitlementManager.companion.hasPaidEntitlement(entitlements));
        assertEquals(new Triple<>(false, 2L, "days"), EntitlementManager.companion.remainingTime(entitlements.get(0)));
        assertEquals(new Triple<>(false, 1L, "hour"), EntitlementManager.companion.remainingTime(entitlements.get(1)));
    }

    @Test
    public void anEndedTrial_hasNoTimeLeft() {
        // An expiry an hour in the past keeps the TRIAL status, but the time left comes back as 0
        // minutes rather than a negative count.
        List<Entitlements> entitlements = signedInWith(entitlement(String.valueOf(System.currentTimeMillis() - 3600_000)));
        assertEquals(SubscriptionStatus.TRIAL, entitlements.get(0).getStatus());
        assertEquals(new Triple<>(false, 0L, "minutes"), EntitlementManager.companion.remainingTime(entitlements.get(0)));
    }

    @Test
    public void noEntitlements_isNeitherPaidNorTrial() {
        // With no arguments the claim holds an empty entitlements array.
        List<Entitlements> entitlements = signedInWith();
        assertTrue(entitlements.isEmpty());
        assertFalse(EntitlementManager.companion.hasPaidEntitlement(entitlements));
    }

    @Test
    public void theSubscriptionCountry_isTheFirstSignInsCountry() {
        // countryCode is the current country; the second sign-in under MY does not replace the
        // subscription country saved by the first under SG.
        AppPreferences.countryCode = "SG";
        signedInWith();
        AppPreferences.countryCode = "MY";
        signedInWith();
        assertEquals("SG", AppPreferences.getSubscriptionCountry());
    }
}
