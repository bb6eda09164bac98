/*
 * Checks BAG end to end through EchoClient: a config with bag.enabled makes the client include a
 * BagDispatcher among its trackers. Progress reported through EchoTracker.INSTANCE then reaches
 * the StandInServer provided by StandInServerRule. The client is stored in EchoTracker.echoClient
 * so the tracker's static entry point reports to it. stopRetries() cancels any dispatcher timer
 * once the test ends.
 */
package bag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.player.analytics.EchoTracker;

import com.google.gson.JsonObject;

import echo.AppUser;
import echo.Callback;
import echo.EchoClient;

import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServerRule;

/**
 * A client whose config enables BAG: the player's media and progress reach the BAG endpoint as a play event, under
 * the client's device id, with the user's identity and access tokens as headers.
 */
@RunWith(RobolectricTestRunner.class)
public class BagThroughClientTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private EchoClient client;

    @After
    public void stopRetries() {
        // Trackers are held as Object, so each one is checked for BagDispatcher before its timer
        // is reached.
        for (Object tracker : client.trackers) {
            if (tracker instanceof BagDispatcher && ((BagDispatcher) tracker).timer != null) {
                ((BagDispatcher) tracker).timer.cancel();
            }
        }
    }

    @Test
    public void playbackProgressPostsAPlayEvent() throws Exception {
        HashMap<String, String> config = new HashMap<>();
        config.put("idv5.enabled", "true");
        config.put("destination", "BBC_STUDIOS_PLAYER");
        config.put("bag.enabled", "true");
        // Assigning the static field makes EchoTracker.INSTANCE report to this client.
        client = EchoTracker.echoClient = new EchoClient(RuntimeEnvironment.getApplication(), config,
                new AppUser(true, "viewer", "access-1", "identity-1", new Date()));
        Callback media = new Callback(2, 2);
        media.setId("b1-s1-e1");
        media.name = "Wild Coast.s1.e1";
        media.setLength(1800000);
        client.setMedia(media);

        // Of these three progress reports only one becomes an event, carrying position 3500, as
        // the asserts below require.
        EchoTracker.INSTANCE.sendPlaybackProgress(1000);
        EchoTracker.INSTANCE.sendPlaybackProgress(3500);
        EchoTracker.INSTANCE.sendPlaybackProgress(4000);
        // Waits up to 100 rounds of 50 ms, about five seconds, idling the main looper each round,
        // and stops as soon as a batch arrives.
        for (int i = 0; i < 100 && server.server().activity().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, server.server().activity().size());
        JsonObject batch = server.server().activity().get(0).getAsJsonObject();
        assertEquals(client.deviceId, batch.get("device_id").getAsString());
        assertEquals(1, batch.getAsJsonArray("events").size());
        JsonObject event = batch.getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("play", event.get("action").getAsString());
        assertEquals("3500", event.get("position").getAsString());
        assertEquals("b1-s1-e1", event.getAsJsonObject("content").get("id").getAsString());
        assertEquals("ondemand", event.getAsJsonObject("content").get("source_type").getAsString());
        // page_type carries the config's destination value.
        assertEquals("BBC_STUDIOS_PLAYER", event.get("page_type").getAsString());
        // activityTokens holds one array per request, with the identity token first and the access
        // token second.
        assertEquals("identity-1", server.server().activityTokens().get(0)[0]);
        assertEquals("access-1", server.server().activityTokens().get(0)[1]);
    }
}
