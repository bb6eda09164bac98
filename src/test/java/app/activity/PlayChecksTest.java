package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.FreeTrialExpirationModal;
import app.ui.PinPromptFragment;
import app.ui.RestrictedContentFragment;
import app.ui.UpgradeModalFragment;
import app.ui.WarningOverlayDialogFragment;
import app.ui.WifiPromptFragment;
import app.util.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarator.android.data.model.MWCertification;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.AuthActivity;
import com.quarator.android.ui.activities.DetailActivity;
import com.quarator.android.ui.activities.PlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.event.ItemSelectedEvent;
import standin.StandInServerRule;

/** The checks an episode tap passes before the player starts (BaseActivity.playVideo .. checkPinLevel). */
@RunWith(RobolectricTestRunner.class)
public class PlayChecksTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Before
    public void setUp() throws Exception {
        // Clears preferences and bus subscribers left by earlier tests.
        PlayFlow.reset();
    }

    @Test
    public void noToken_opensSignIn() throws Exception {
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        PlayFlow.tapEpisode(detail);
        Intent next = PlayFlow.nextStarted();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in screen is told that it was opened for playback.
        assertTrue(next.getBooleanExtra("signInForPlayback", false));
    }

    @Test
    public void wifiOnlyOffWifi_showsTheWifiPrompt() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        // With `wifiOnly` set, the flow stops at the Wi-Fi prompt in the test's network state.
        AppPreferences.prefs.edit().putBoolean("wifiOnly", true).apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        PlayFlow.tapEpisode(detail);
        assertTrue(PlayFlow.top(detail) instanceof WifiPromptFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void expiredToken_isRefreshed_unpaidGetsThePlans() throws Exception {
        // what a sign-in of the viewer leaves: an access token (here expired) and a refresh token of its session
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("country", "SG");
        claims.addProperty("serviceProvider", "STARHUB");
        claims.addProperty("sid", "session-1");
        claims.add("entitlements", new JsonArray());
        claims.addProperty("token_use", "access");
        // `exp` is in epoch seconds, hence /1000: here one minute in the past.
        claims.addProperty("exp", System.currentTimeMillis() / 1000 - 60);
        String expired = rule.server().signToken(claims);
        // The same claims are reused: only `token_use`, `jti` and `exp` change, so the refresh
        // token keeps the same `sub` and `sid`.
        claims.addProperty("token_use", "refresh");
        claims.addProperty("jti", "refresh-1");
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        AppPreferences.prefs.edit().putString("accessToken", expired)
                .putString("refreshToken", rule.server().signToken(claims)).apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        PlayFlow.tapEpisode(detail);
        // A different stored token shows the expired one was refreshed. Its empty entitlements
        // then lead to the plans.
        assertNotEquals(expired, AppPreferences.getAccessToken());
        assertTrue(PlayFlow.top(detail) instanceof UpgradeModalFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void paid_startsThePlayerWithTheEpisode() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        PlayFlow.tapEpisode(detail);
        Intent next = PlayFlow.nextStarted();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // The player receives the tapped episode's item.
        assertEquals("/brand/b2/b2-s1/b2-s1-e1", ((MWContentItem) next.getParcelableExtra("item")).getId());
    }

    @Test
    public void ageAtThePinLevel_asksForThePin() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        // With a PIN age of 13, b1's rated episode asks for the PIN first.
        AppPreferences.prefs.edit().putInt("pinLevelAge", 13).apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        assertTrue(PlayFlow.top(detail) instanceof PinPromptFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void ratedWithoutPin_showsThePgWarning() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        // With no PIN age stored, the same episode gets the PG warning instead.
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        assertTrue(PlayFlow.top(detail) instanceof WarningOverlayDialogFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void pgWarningNotWanted_playsStraightAway() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        // This preference skips the warning.
        AppPreferences.prefs.edit().putBoolean("dontShowPGWarning", true).apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        assertEquals(PlayerActivity.class.getName(), PlayFlow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void age21WithoutPin_isRestricted() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        // an episode rated 21 (the catalog rates none so): the item a tile posts when tapped
        MWContentItem item = new MWContentItem();
        item.setTypeName("Episode");
        item.setId("/brand/b2/b2-s1/b2-s1-e1");
        item.setExtId("b2-s1-e1");
        item.setCertification(new MWCertification("cert-21", "21", 21, "Restricted"));
        EventBus.getDefault().post(new ItemSelectedEvent(item));
        // About one second for the checks to run.
        PlayFlow.run(10);
        assertTrue(PlayFlow.top(detail) instanceof RestrictedContentFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void pgWarning_continueWithTheBoxTicked_playsAndWarnsNoMore() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        WarningOverlayDialogFragment warning = (WarningOverlayDialogFragment) PlayFlow.top(detail);
        // Ticking the box alone starts nothing.
        warning.binding.checkbox.performClick();
        assertNull(PlayFlow.nextStarted());
        warning.binding.continueButton.performClick();
        assertEquals(PlayerActivity.class.getName(), PlayFlow.nextStarted().getComponent().getClassName());
        // Continuing with the box ticked stores the preference, so later taps skip the warning.
        assertTrue(AppPreferences.prefs.getBoolean("dontShowPGWarning", false));
    }

    @Test
    public void pinPrompt_wrongPinStays_rightPinPlays() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        // The stored PIN that the prompt compares against.
        AppPreferences.prefs.edit().putInt("pinLevelAge", 13).putString("pinNumber", "1234").apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        PinPromptFragment prompt = (PinPromptFragment) PlayFlow.top(detail);
        enter(prompt, "1235");
        prompt.binding.nextButton.performClick();
        // A wrong PIN keeps the prompt and starts nothing.
        assertNull(PlayFlow.nextStarted());
        enter(prompt, "1234");
        prompt.binding.nextButton.performClick();
        assertEquals(PlayerActivity.class.getName(), PlayFlow.nextStarted().getComponent().getClassName());
    }

    private static void enter(PinPromptFragment prompt, String pin) {
        // One character per field, so `pin` must have at least four characters or `substring`
        // throws.
        prompt.binding.digitOne.setText(pin.substring(0, 1));
        prompt.binding.digitTwo.setText(pin.substring(1, 2));
        prompt.binding.digitThree.setText(pin.substring(2, 3));
        prompt.binding.digitFour.setText(pin.substring(3, 4));
    }

    @Test
    public void endedTrial_showsTheTrialEndedModal() throws Exception {
        // The trial's `expiryDate` is one minute (60000 ms) in the past.
        PlayFlow.signIn(rule.server(), PlayFlow.trial(System.currentTimeMillis() - 60000));
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        PlayFlow.tapEpisode(detail);
        assertTrue(PlayFlow.top(detail) instanceof FreeTrialExpirationModal);
        assertNull(PlayFlow.nextStarted());
    }
}
