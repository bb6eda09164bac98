/*
 * Drives the player screen under Robolectric: before each test a paid viewer signs in against the
 * server the rule provides, and each test opens a series, taps an episode and builds the
 * PlayerActivity from the intent that tap started. Checks then read the activity's binding, the
 * EchoTracker client's sent events and the episode's progress, which storedProgress and
 * storeProgress move through middleware calls carrying the sign-in token. Time moves forward
 * through PlayFlow.run or play, which idles the main looper, so countdowns and progress ticks
 * happen inside a test. The cast and downloaded-copy tests set up a cast session or an offline
 * record before the tap.
 */
package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.PlayFlow;
import app.player.analytics.EchoTracker;
import app.util.AppPreferences;

import app.offline.CatalogResult;
import app.offline.DownloadManager2;

import com.brightcove.cast.DefaultExpandedControllerActivity;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.tve.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import echo.EchoClient;

import java.time.Duration;

import standin.StandInServerRule;

/** The player screen, started by an episode tap of a paid viewer: playback, its controls and its progress. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    /**
     * The episode's content id; /brand/b2 opens with this episode, since progress stored here is
     * what the player resumes from.
     */
    private static final String EPISODE = "/brand/b2/b2-s1/b2-s1-e1";
    /**
     * EPISODE with each slash percent-encoded as %2F, so the whole id travels as one path segment
     * of the middleware's contentitem route.
     */
    private static final String EPISODE_PATH = "contentitem/%2Fbrand%2Fb2%2Fb2-s1%2Fb2-s1-e1";

    /**
     * Supplies the server for sign-in and middleware calls; the downloaded-copy test stops it to
     * force offline playback.
     */
    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Access token from setUp; every progress read and write sends it, so progress belongs to the
     * paid viewer who signed in.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Reset runs before sign-in so this test's flow does not start from PlayFlow state left by
        // an earlier test.
        PlayFlow.reset();
        token = PlayFlow.signIn(rule.server(), PlayFlow.paid());
    }

    /**
     * Series detail, then an episode tap, then the player built from the intent that tap started;
     * the player is returned already set up.
     */
    private PlayerActivity tapAndPlay(String seriesId) throws Exception {
        DetailActivity detail = PlayFlow.openSeries(seriesId);
        PlayFlow.tapEpisode(detail);
        return PlayFlow.startPlayer(PlayFlow.nextStarted());
    }

    /**
     * GETs the content item and reads data.contentItem.progress; a missing field reads as 0f, so
     * an unplayed item and one stored at zero look alike.
     */
    private float storedProgress() throws Exception {
        JsonObject item = JsonParser.parseString(PlayFlow.middleware(rule.server(), "GET", EPISODE_PATH, token, null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("contentItem");
        return item.has("progress") ? item.get("progress").getAsFloat() : 0f;
    }

    /**
     * The JSON body is built by string concatenation, so 0.5f becomes "progress":0.5; progress is
     * a fraction of the duration, not milliseconds.
     */
    private void storeProgress(float progress) throws Exception {
        PlayFlow.middleware(rule.server(), "POST", "playback/update", token,
                "{\"contentId\":\"" + EPISODE + "\",\"seriesId\":\"/brand/b2\",\"progress\":" + progress + "}");
    }

    @Test
    public void playsTheCatalogVideo_andPauseStoresTheProgress() throws Exception {
        PlayerActivity player = tapAndPlay("/brand/b2");
        assertTrue(player.binding.videoView.isPlaying());
        assertTrue(player.binding.videoView.getDuration() > 0);
        EchoClient echo = EchoTracker.echoClient;
        assertEquals("Kitchen Chaos.s1.e1", echo.media.name);
        assertTrue(sent(echo, "pageView", "player.Kitchen Chaos.season_1.episode_1.page"));
        assertTrue(sent(echo, "userAction", "play~select"));
        // Thirty units of play before the pause, so the position passes the 3000 ms that the check
        // below expects.
        PlayFlow.run(30);
        player.binding.playPauseButton.performClick();
        PlayFlow.run(10);
        assertFalse(player.binding.videoView.isPlaying());
        int position = player.binding.videoView.getCurrentPosition();
        assertTrue(position >= 3000);
        // The stored value is position over duration, e.g. 3000 ms of 600000 ms gives 0.005,
        // matched within 0.001.
        assertEquals((float) position / player.binding.videoView.getDuration(), storedProgress(), 0.001f);
        player.binding.playPauseButton.performClick();
        assertTrue(player.binding.videoView.isPlaying());
    }

    @Test
    public void skipsForwardAndBackTenSeconds() throws Exception {
        PlayerActivity player = tapAndPlay("/brand/b2");
        // The first click pauses, so the position does not move between reads and skips can be
        // compared exactly.
        player.binding.playPauseButton.performClick();
        int start = player.binding.videoView.getCurrentPosition();
        player.binding.skipForwardButton.performClick();
        assertEquals(start + 10000, player.binding.videoView.getCurrentPosition());
        player.binding.skipBackButton.performClick();
        player.binding.skipBackButton.performClick();
        // Forward 10 s then back twice lands at start minus 10 s; Math.max clamps the expected
        // value at 0, e.g. start 4000 gives 0, not -6000.
        assertEquals(Math.max(start - 10000, 0), player.binding.videoView.getCurrentPosition());
        assertFalse(player.isFinishing());
    }

    @Test
    public void resumesAtTheStoredProgress() throws Exception {
        storeProgress(0.5f);
        PlayerActivity player = tapAndPlay("/brand/b2");
        // Resuming at 0.5 puts the position at half the duration; the 2000 ms margin allows for
        // playback that has already begun.
        int half = player.binding.videoView.getDuration() / 2;
        int position = player.binding.videoView.getCurrentPosition();
        assertTrue(position >= half && position < half + 2000);
    }

    @Test
    public void startsOverWhenNearlyWatched() throws Exception {
        // At 0.96 the player starts from the beginning instead of resuming, so the position stays
        // under 2000 ms.
        storeProgress(0.96f);
        PlayerActivity player = tapAndPlay("/brand/b2");
        assertTrue(player.binding.videoView.getCurrentPosition() < 2000);
    }

    @Test
    public void closeEndsThePlayer() throws Exception {
        PlayerActivity player = tapAndPlay("/brand/b2");
        player.binding.closeIcon.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void ratedEpisode_warnsOnceBeforePlaying() throws Exception {
        // With this preference set, b1's episode still opens behind the warning overlay and the
        // video waits until continue is tapped.
        AppPreferences.prefs.edit().putBoolean("dontShowPGWarning", true).apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        PlayerActivity player = PlayFlow.startPlayer(PlayFlow.nextStarted());
        assertEquals(View.VISIBLE, player.binding.warningOverlay.root.getVisibility());
        assertFalse(player.binding.videoView.isPlaying());
        player.binding.warningOverlay.continueBtn.performClick();
        PlayFlow.run(20);
        assertEquals(View.GONE, player.binding.warningOverlay.root.getVisibility());
        assertTrue(player.binding.videoView.isPlaying());
    }

    @Test
    public void ratedEpisode_goBackLeavesThePlayer() throws Exception {
        AppPreferences.prefs.edit().putBoolean("dontShowPGWarning", true).apply();
        DetailActivity detail = PlayFlow.openSeries("/brand/b1");
        PlayFlow.tapEpisode(detail);
        PlayerActivity player = PlayFlow.startPlayer(PlayFlow.nextStarted());
        player.binding.warningOverlay.goBackBtn.performClick();
        assertTrue(player.isFinishing());
    }

    /** Lets the player's clock run, its progress ticks included. */
    private static void play(int seconds) {
        // idleFor runs every main-looper task due within the given seconds of simulated time, so
        // timers fire as they would in real playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownToTheNextEpisode_thenPlaysIt() throws Exception {
        PlayerActivity player = tapAndPlay("/brand/b2");
        PlayFlow.run(10);
        // Eight seconds before the end; one second of play is then enough for the next-episode
        // countdown to appear.
        player.binding.videoView.seekTo(player.binding.videoView.getDuration() - 8000);
        play(1);
        assertEquals(View.VISIBLE, player.binding.nextEpisodeView.getVisibility());
        assertEquals("/brand/b2/b2-s1/b2-s1-e2", player.binding.nextEpisodeView.getItem().getId());
        // Ten more seconds run out the countdown, which finishes this player and starts a new one
        // for episode two.
        play(10);
        assertTrue(player.isFinishing());
        Intent next = PlayFlow.nextStarted();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/brand/b2/b2-s1/b2-s1-e2", ((MWContentItem) next.getParcelableExtra("item")).getId());
        PlayFlow.run(10);
        // A delta of zero: the finished episode is stored at exactly 1, not at its last progress
        // tick.
        assertEquals(1f, storedProgress(), 0f);
        assertTrue(sent(EchoTracker.echoClient, "userAction", "autoplay~next"));
    }

    @Test
    public void countdownCancel_endsThePlayer() throws Exception {
        PlayerActivity player = tapAndPlay("/brand/b2");
        PlayFlow.run(10);
        player.binding.videoView.seekTo(player.binding.videoView.getDuration() - 8000);
        play(1);
        player.binding.nextEpisodeView.findViewById(R.id.countdown_cancel_button).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void autoplayOff_showsRecommendationsAtTheEnd_aSeriesTapOpensIt() throws Exception {
        AppPreferences.prefs.edit().putBoolean("autoplayEnabled", false).apply();
        PlayerActivity player = tapAndPlay("/brand/b2");
        PlayFlow.run(10);
        // Two seconds before the end and five seconds of play pass the end; with autoplay off no
        // countdown appears and recommendations show instead.
        player.binding.videoView.seekTo(player.binding.videoView.getDuration() - 2000);
        play(5);
        assertEquals(View.GONE, player.binding.nextEpisodeView.getVisibility());
        assertEquals(View.VISIBLE, player.binding.recommendationsContainer.getVisibility());
        assertFalse(player.isFinishing());
        RecyclerView tiles = findRecycler(player.binding.recommendationsContainer);
        MWContentItem first = player.recommendedItems.get(0);
        // the first tile as the carousel's adapter binds it
        RecyclerView.Adapter adapter = tiles.getAdapter();
        RecyclerView.ViewHolder tile = adapter.createViewHolder(tiles, adapter.getItemViewType(0));
        adapter.bindViewHolder(tile, 0);
        tile.itemView.performClick();
        // The click's posted work must run before the next started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = PlayFlow.nextStarted();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getId(), ((MWContentItem) next.getParcelableExtra("extraItem")).getId());
        assertTrue(player.isFinishing());
    }

    /**
     * Linear scan of every sent event for one matching both kind and name; an empty list gives
     * false.
     */
    private static boolean sent(EchoClient echo, String kind, String name) {
        for (EchoClient.Sent sent : echo.sent) {
            if (sent.kind.equals(kind) && sent.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns the view itself when it is a RecyclerView, else the first
     * one among its descendants, or null if none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withACastSession_theVideoLoadsOnTheReceiver() throws Exception {
        SessionManager sessions = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager();
        // With a session already started, the player hands playback to the receiver instead of
        // playing locally.
        sessions.startSession(new Intent());
        try {
            PlayerActivity player = tapAndPlay("/brand/b2");
            assertTrue(player.isFinishing());
            assertEquals(DefaultExpandedControllerActivity.class.getName(), PlayFlow.nextStarted().getComponent().getClassName());
            MediaInfo media = sessions.getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
            assertTrue(media.getContentId().endsWith(".mpd"));
        } finally {
            // Ends the session even if an assertion fails, since CastContext is a shared instance
            // that later tests would otherwise inherit.
            sessions.endCurrentSession(true);
        }
    }

    @Test
    public void aDownloadedEpisode_playsFromItsCopy() throws Exception {
        // A one-slot array, because the anonymous listener can assign only into an effectively
        // final local.
        Video[] found = new Video[1];
        new Catalog(new EventEmitterImpl(), "YOUR_ACCOUNT_ID", "YOUR_POLICY_KEY").findVideoByReferenceID("b2-s1-e1",
                new VideoListener() {
                    @Override
                    public void onVideo(Video video) {
                        found[0] = video;
                    }
                });
        // At most 50 rounds waiting for the catalog callback; if it never comes, found[0] stays
        // null and the download below fails.
        for (int i = 0; i < 50 && found[0] == null; i++) {
            PlayFlow.run(1);
        }
        OfflineCatalog offline = DownloadManager2.createCatalog(RuntimeEnvironment.getApplication(), "YOUR_ACCOUNT_ID", "YOUR_POLICY_KEY");
        offline.downloadVideo(found[0]);
        // At most 50 rounds for the download to reach STATUS_COMPLETE before the record claims it
        // is downloaded.
        for (int i = 0; i < 50 && offline.getVideoDownloadStatus(found[0].getId()).getCode() != DownloadStatus.STATUS_COMPLETE; i++) {
            PlayFlow.run(1);
        }
        // the download's record, as the download service keeps it: downloaded (4)
        CatalogResult record = new CatalogResult();
        record.contentId = "b2-s1-e1";
        record.videoId = found[0].getId();
        record.accountId = "viewer";
        record.status = 4;
        // The insert runs on its own thread and join waits for it, so the record is stored before
        // the series opens.
        Thread store = new Thread(() -> DownloadManager2.getInstance().getDownloadInfoDao().insert(record));
        store.start();
        store.join();
        DetailActivity detail = PlayFlow.openSeries("/brand/b2");
        // offline from here on: only the copy can play
        rule.server().stop();
        PlayFlow.tapEpisode(detail);
        PlayerActivity player = PlayFlow.startPlayer(PlayFlow.nextStarted());
        assertTrue(player.binding.videoView.isPlaying());
        // Equal durations show that the player loaded the downloaded video rather than some other
        // source.
        assertEquals(found[0].getDuration(), player.binding.videoView.getDuration());
    }
}
