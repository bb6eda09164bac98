package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.PinPromptFragment;
import app.ui.RestrictedContentFragment;
import app.ui.UpgradeModalFragment;
import app.ui.WarningOverlayDialogFragment;
import app.ui.WifiPromptFragment;
import app.util.AppPreferences;

import com.google.gson.JsonArray;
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
        PlayFlow.reset();
    }

    @Test
    public void noToken_opensSignIn() throws Exception {
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        PlayFlow.tapEpisode(detail);
        Intent next = PlayFlow.nextStarted();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("signInForPlayback", false));
    }

    @Test
    public void wifiOnlyOffWifi_showsTheWifiPrompt() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        AppPreferences.prefs.edit().putBoolean("wifiOnly", true).apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        PlayFlow.tapEpisode(detail);
        assertTrue(PlayFlow.top(detail) instanceof WifiPromptFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void unpaid_showsThePlans() throws Exception {
        PlayFlow.signIn(rule.server(), new JsonArray());
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        PlayFlow.tapEpisode(detail);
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
        assertEquals("/brand/b2/b2-s1/b2-s1-e1", ((MWContentItem) next.getParcelableExtra("item")).getId());
    }

    @Test
    public void ageAtThePinLevel_asksForThePin() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        AppPreferences.prefs.edit().putInt("pinLevelAge", 13).apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        assertTrue(PlayFlow.top(detail) instanceof PinPromptFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void ageAboveNoPin_showsThePgWarning_unlessDismissedForGood() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        assertTrue(PlayFlow.top(detail) instanceof WarningOverlayDialogFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void pgWarningNotWanted_playsStraightAway() throws Exception {
        PlayFlow.signIn(rule.server(), PlayFlow.paid());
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
        PlayFlow.run(10);
        assertTrue(PlayFlow.top(detail) instanceof RestrictedContentFragment);
        assertNull(PlayFlow.nextStarted());
    }
}
