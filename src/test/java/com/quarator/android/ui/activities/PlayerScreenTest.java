package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.activity.PlayFlow;
import app.util.AppPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerRule;

/** The player screen, started by an episode tap of a paid viewer: playback, its controls and its progress. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    private static final String EPISODE = "/brand/b2/b2-s1/b2-s1-e1";
    private static final String EPISODE_PATH = "contentitem/%2Fbrand%2Fb2%2Fb2-s1%2Fb2-s1-e1";

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private String token;

    @Before
    public void setUp() throws Exception {
        PlayFlow.reset();
        token = PlayFlow.signIn(rule.server(), PlayFlow.paid());
    }

    private PlayerActivity tapAndPlay(String seriesId) throws Exception {
        DetailActivity detail = PlayFlow.openSeries(seriesId);
        PlayFlow.tapEpisode(detail);
        return PlayFlow.startPlayer(PlayFlow.nextStarted());
    }

    private float storedProgress() throws Exception {
        JsonObject item = JsonParser.parseString(PlayFlow.middleware(rule.server(), "GET", EPISODE_PATH, token, null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("contentItem");
        return item.has("progress") ? item.get("progress").getAsFloat() : 0f;
    }

    private void storeProgress(float progress) throws Exception {
        PlayFlow.middleware(rule.server(), "POST", "playback/update", token,
                "{\"contentId\":\"" + EPISODE + "\",\"seriesId\":\"/brand/b2\",\"progress\":" + progress + "}");
    }

    @Test
    public void playsTheCatalogVideo_andPauseStoresTheProgress() throws Exception {
        PlayerActivity player = tapAndPlay("/brand/b2");
        assertTrue(player.binding.videoView.isPlaying());
        assertTrue(player.binding.videoView.getDuration() > 0);
        PlayFlow.run(30);
        player.binding.playPauseButton.performClick();
        PlayFlow.run(10);
        assertFalse(player.binding.videoView.isPlaying());
        int position = player.binding.videoView.getCurrentPosition();
        assertTrue(position >= 3000);
        assertEquals((float) position / player.binding.videoView.getDuration(), storedProgress(), 0.001f);
        player.binding.playPauseButton.performClick();
        assertTrue(player.binding.videoView.isPlaying());
    }

    @Test
    public void skipsForwardAndBackTenSeconds() throws Exception {
        PlayerActivity player = tapAndPlay("/brand/b2");
        player.binding.playPauseButton.performClick();
        int start = player.binding.videoView.getCurrentPosition();
        player.binding.skipForwardButton.performClick();
        assertEquals(start + 10000, player.binding.videoView.getCurrentPosition());
        player.binding.skipBackButton.performClick();
        player.binding.skipBackButton.performClick();
        assertEquals(Math.max(start - 10000, 0), player.binding.videoView.getCurrentPosition());
        assertFalse(player.isFinishing());
    }

    @Test
    public void resumesAtTheStoredProgress() throws Exception {
        storeProgress(0.5f);
        PlayerActivity player = tapAndPlay("/brand/b2");
        int half = player.binding.videoView.getDuration() / 2;
        int position = player.binding.videoView.getCurrentPosition();
        assertTrue(position >= half && position < half + 2000);
    }

    @Test
    public void startsOverWhenNearlyWatched() throws Exception {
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
}
