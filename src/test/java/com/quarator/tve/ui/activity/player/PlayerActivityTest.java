package com.quarator.tve.ui.activity.player;

import static com.quarator.tve.ui.activity.details.DetailsActivityTest.PAID;
import static com.quarator.tve.ui.activity.details.DetailsActivityTest.await;
import static com.quarator.tve.ui.activity.details.DetailsActivityTest.chooseEpisode;
import static com.quarator.tve.ui.activity.details.DetailsActivityTest.signedIn;
import static com.quarator.tve.ui.activity.details.DetailsActivityTest.token;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.gson.JsonParser;
import com.quarator.tve.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.activity.PlayFlow;
import standin.StandInServerRule;

/**
 * An episode chosen on the series page with a paid token, played from the stand-in's video catalog; then the next one.
 * The viewer's progress is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void paidToken_playsTheEpisodesDashVideo() {
        Intent intent = chooseEpisode(signedIn(token(standIn.server(), PAID), null));
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        await(() -> controller.get().getPlayer() != null);
        ExoPlayer player = controller.get().getPlayer();
        assertEquals(standIn.server().address() + "/videos.example/media/vid-b1-s1-e1.mpd",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        // the manifest is loaded and read: its length and its one video representation
        await(() -> !player.getCurrentTracks().isEmpty());
        assertEquals(1_800_000L, player.getDuration());
        assertEquals(640, player.getCurrentTracks().getGroups().get(0).getTrackFormat(0).width);

        // the next-episode card plays the next episode in place, once the middleware allows it
        controller.get().findViewById(R.id.nextEpisodeImageView).performClick();
        await(() -> player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/vid-b1-s1-e2.mpd"));
        assertEquals("Low Tide", ((TextView) controller.get().findViewById(R.id.playerTitle)).getText().toString());
        controller.destroy();
    }

    /** The progress the server keeps for the viewer of this token in the first episode of /brand/b1. */
    private float keptProgress(String token) {
        try {
            return JsonParser.parseString(PlayFlow.middleware(standIn.server(), "GET",
                    "contentitem/%2Fbrand%2Fb1%2Fb1-s1%2Fb1-s1-e1", token, null)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("contentItem").get("progress").getAsFloat();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pausingAndLeavingThePlayer_postTheProgressTheServerKeeps() {
        String token = token(standIn.server(), PAID);
        Intent intent = chooseEpisode(signedIn(token, null));
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        await(() -> controller.get().getPlayer() != null && controller.get().getPlayer().getDuration() > 0);
        ExoPlayer player = controller.get().getPlayer();
        player.seekTo(900_000);
        player.pause();
        await(() -> keptProgress(token) == 0.5f);
        player.seekTo(450_000);
        controller.pause();
        await(() -> keptProgress(token) == 0.25f);
        controller.stop().destroy();
    }
}
