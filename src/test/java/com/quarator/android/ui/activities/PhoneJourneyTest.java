/*
 * Runs the signed-in phone program end to end under Robolectric and checks the analytics events
 * and server posts that each step produces. Each test calls PlayFlow.reset, starts through
 * PhoneStart.signedIn and walks the screens with taps. After each step, sent scans the list held
 * by EchoTracker's client. shown uses MainScreenTest's page helper to wait until the main screen
 * shows the wanted target with rendered components. The paid test instead reads the first activity
 * post that the server received once playback had run.
 */
package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.PlayFlow;
import app.player.analytics.EchoTracker;
import app.ui.ContentFragment;
import app.ui.SeriesDetailFragment;
import app.ui.UpgradeModalFragment;
import app.util.AppPreferences;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.views.CarouselView;
import com.quarator.android.ui.views.FooterMenuItemView;
import com.google.gson.JsonObject;
import com.quarator.tve.R;

import echo.EchoClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServerRule;

/**
 * The phone program in one run from the launch screen, signed in and unpaid: home, a channel from the footer menu's
 * submenu, back home, a series tile, the series page, its first episode (the plans modal); the analytics reach the
 * client on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneJourneyTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /**
     * The condition checks type, target, view and component count in that order, so each cast and
     * lookup runs only after the previous check passed. waitFor gives up quietly after its tries,
     * so the assert after it is what reports a target that never arrived.
     */
    private static ViewGroup shown(MainActivity main, String target) {
        PhoneStart.waitFor(() -> MainScreenTest.page(main) instanceof ContentFragment
                && target.equals(((ContentFragment) MainScreenTest.page(main)).target) && MainScreenTest.page(main).getView() != null
                && ((ViewGroup) MainScreenTest.page(main).getView().findViewById(R.id.container)).getChildCount() > 0);
        assertEquals(target, ((ContentFragment) MainScreenTest.page(main)).target);
        return MainScreenTest.page(main).getView().findViewById(R.id.container);
    }

    /** The last event of this kind and name the analytics client was sent. */
    private static EchoClient.Sent sent(String kind, String name) {
        // The loop keeps overwriting, so an event sent more than once returns its latest send. The
        // assert names the kind and name when none was sent.
        EchoClient.Sent found = null;
        for (EchoClient.Sent sent : EchoTracker.echoClient.sent) {
            if (sent.kind.equals(kind) && sent.name.equals(name)) {
                found = sent;
            }
        }
        assertNotNull(kind + " " + name + " not sent", found);
        return found;
    }

    @Test
    public void launch_home_channel_home_series_unpaidEpisode_withTheirAnalytics() throws Exception {
        // Every test here calls PlayFlow.reset before signing in.
        PlayFlow.reset();
        // what a sign-in leaves beside the access token: the token's subject, the account id analytics reads
        AppPreferences.prefs.edit().putString("jwtSubject", "viewer").apply();
        MainActivity main = PhoneStart.signedIn(standIn.server());
        shown(main, "/home");

        // Unlike footerItem, a missing Live item just skips the click, and the wait below then
        // runs out.
        for (FooterMenuItemView item : main.footerItems()) {
            if ("Live".equals(item.getNavigationItem().getName())) {
                item.performClick();
            }
        }
        RecyclerView channels = main.submenu.binding.recyclerView;
        PhoneStart.waitFor(() -> channels.getChildCount() > 0);
        // The first channel entry is c1. Its page view carries 5 in both custom_var_1 and the
        // content type param, and c1 as the section.
        channels.getChildAt(0).performClick();
        shown(main, "/channel/c1");
        EchoClient.Sent channel = sent("pageView", "player.channels.c1.page");
        assertEquals("5", channel.params.get("custom_var_1"));
        assertEquals("5", channel.params.get("bbc_content_type"));
        assertEquals("c1", channel.params.get("section"));

        // Back plus idle returns to home. shown then waits for home's components to be rendered
        // again.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup home = shown(main, "/home");
        CarouselView different = null;
        for (int i = 0; i < home.getChildCount(); i++) {
            View child = home.getChildAt(i);
            // getText returns a CharSequence, hence contentEquals. If no carousel matches,
            // different stays null and the next line throws.
            if (child instanceof CarouselView && "Something different".contentEquals(((CarouselView) child).binding.header.getText())) {
                different = (CarouselView) child;
            }
        }
        RecyclerView tiles = different.binding.recyclerView;
        PhoneStart.waitFor(() -> tiles.getChildCount() > 0);
        // Tapping the first tile sends a module user action carrying the item's title as result
        // and POS=3-1 as metadata.
        tiles.getChildAt(0).performClick();
        EchoClient.Sent tile = sent("userAction", "Something different~module");
        assertEquals("Kitchen Chaos", tile.params.get("result"));
        assertEquals("POS=3-1", tile.params.get("metadata"));

        // follow builds DetailActivity from the intent the tile tap recorded.
        DetailActivity detail = PhoneStart.follow(DetailActivity.class);
        // the launch screen finished, but under Robolectric it was never stopped: it heard the tap too
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The series fragment is read only after image_view exists, since the later taps need it.
        PhoneStart.waitFor(() -> detail.findViewById(R.id.image_view) != null);
        SeriesDetailFragment series = (SeriesDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("/brand/b2", series.item.getId());
        // The series page view is named after the title and first season, and carries the season's
        // path as content id with content type 7.
        EchoClient.Sent seriesView = sent("pageView", "player.Kitchen Chaos.season_1.page");
        assertEquals("5", seriesView.params.get("custom_var_1"));
        assertEquals("7", seriesView.params.get("bbc_content_type"));
        assertEquals("/brand/b2/b2-s1", seriesView.params.get("bbc_content_id"));

        // The first episode of the first season is the one the image_view tap is expected to
        // select, per the asserts below.
        MWContentItem episode = series.item.getSeasons().get(0).getEpisodes().get(0);
        detail.findViewById(R.id.image_view).performClick();
        PlayFlow.run(10);
        EchoClient.Sent select = sent("userAction", "content_item~select");
        assertEquals(episode.getName(), select.params.get("result"));
        assertEquals("ROW=0", select.params.get("metadata"));
        // The token from PhoneStart has empty entitlements, so the episode becomes the current
        // item but the upgrade modal is on top and no activity is started.
        assertEquals(episode.getId(), detail.getCurrentItem().getId());
        assertTrue(PlayFlow.top(detail) instanceof UpgradeModalFragment);
        assertNull(PlayFlow.nextStarted());
    }

    @Test
    public void launch_homeThenSearch_sendTheirPageViews() throws Exception {
        PlayFlow.reset();
        MainActivity main = PhoneStart.signedIn(standIn.server());
        shown(main, "/home");
        // Home's page view has content type 1. Search's has 6 and is checked right after the
        // footer tap, with no wait between them.
        assertEquals("1", sent("pageView", "player.homepage.page").params.get("bbc_content_type"));
        MainScreenTest.footerItem(main, "Search").performClick();
        assertEquals("6", sent("pageView", "player.search.page").params.get("bbc_content_type"));
    }

    /** Played a few seconds without a pause (the player sends no position after 0 ms): BAG posts the play event. */
    @Test
    public void launch_paidEpisodePlays_aBagPlayEventReachesTheServer() throws Exception {
        PlayFlow.reset();
        PhoneStart.signedIn(standIn.server());
        // Signs in again through PlayFlow with PlayFlow.paid() claims before opening series
        // /brand/b2 and tapping its episode.
        PlayFlow.signIn(standIn.server(), PlayFlow.paid());
        PlayFlow.tapEpisode(PlayFlow.openSeries("/brand/b2"));
        PlayerActivity player = PlayFlow.startPlayer(PlayFlow.nextStarted());
        // Waits until the server has recorded at least one activity post.
        PhoneStart.waitFor(() -> !standIn.server().activity().isEmpty());
        // Reads the first event of the first post the server received.
        JsonObject play = standIn.server().activity().get(0).getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("play", play.get("action").getAsString());
        long position = Long.parseLong(play.get("position").getAsString());
        // Read against the class's "0 ms", the position is in milliseconds: at least 3000 and
        // below 5000, so the event came after a few seconds of play.
        assertTrue(position >= 3000 && position < 5000);
        assertEquals("b2-s1-e1", play.getAsJsonObject("content").get("id").getAsString());
        assertTrue(player.binding.videoView.isPlaying());
    }
}
