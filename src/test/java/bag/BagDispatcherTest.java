/*
 * Drives BagDispatcher directly against a StandInServer whose address is published through the
 * Endpoints.PROPERTY system property, so every post goes to a local port. dispatcher() builds the
 * instance from a config map, an AppUser, an EventCache on a file path and attached media. The
 * tests then feed heartbeats and wait on the bodies the server recorded. Any retry timer the
 * dispatcher started is cancelled in stop() so it cannot outlive the test.
 */
package bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.user.AppUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import endpoints.Endpoints;
import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import session.Callback;
import standin.StandInServer;
import storage.EventCache;

/** BAG: play heartbeats become events, batched and posted to the activity endpoint; a failed post is kept and resent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BagDispatcherTest {

    private StandInServer server;
    private BagDispatcher bag;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through server.address().
        server = StandInServer.start("127.0.0.1", 0);
        System.setProperty(Endpoints.PROPERTY, server.address());
    }

    @After
    public void stop() {
        // dispatcher() assigns this field even though each test also keeps a local copy, so the
        // timer is reachable here; it may still be null when nothing was scheduled.
        if (bag != null && bag.timer != null) {
            bag.timer.cancel();
        }
        System.clearProperty(Endpoints.PROPERTY);
        server.stop();
    }

    private BagDispatcher dispatcher(String cacheMode) {
        HashMap<String, String> config = new HashMap<>();
        config.put("bag.enabled", "true");
        // The tests use "2" to hold heartbeats until a visitor id is set and "1" to post each
        // event as it comes.
        config.put("cache_mode", cacheMode);
        config.put("appsflyer.app_id", "app-1");
        AppUser user = new AppUser(true, "user-1", "access-1", "identity-1", null);
        bag = new BagDispatcher(config, user, new EventCache(new File("no-such-queue-file")));
        Callback media = new Callback();
        media.primaryId.available = true;
        media.primaryId.valid = true;
        media.primaryId.value = "ep-1";
        media.contentName = "Episode one";
        // The first test expects formatType 3 to be sent as the content's format_type "episode".
        media.formatType = 3;
        media.duration = 1800;
        bag.onAttach(media);
        return bag;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round so
        // callbacks posted there run; the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void queuedPlayEventsGoOutAsOneBatchWhenTheQueueIsFlushed() throws Exception {
        BagDispatcher bag = dispatcher("2");
        bag.onHeartbeat("echo_hb_3", 60);
        bag.onHeartbeat("echo_hb_3", 120);
        // Under cache_mode "2" with no visitor id yet, both events stay queued and nothing is
        // posted.
        assertEquals(0, server.activity().size());

        // Setting the visitor id flushes the queue as one batch, and its value is sent as the
        // batch's device_id.
        bag.setVisitorId("device-1");
        await(() -> server.activity().size() == 1);

        JsonObject batch = server.activity().get(0).getAsJsonObject();
        assertEquals("device-1", batch.get("device_id").getAsString());
        JsonArray events = batch.getAsJsonArray("events");
        assertEquals(2, events.size());
        JsonObject first = events.get(0).getAsJsonObject();
        assertEquals("play", first.get("action").getAsString());
        assertEquals("ep-1", first.getAsJsonObject("content").get("id").getAsString());
        assertEquals("episode", first.getAsJsonObject("content").get("format_type").getAsString());
        // The heartbeat's second argument becomes the event's position, sent as a string.
        assertEquals("60", first.get("position").getAsString());
        assertEquals("app-1", batch.getAsJsonObject("app").get("id").getAsString());
    }

    @Test
    public void anUnansweredPostIsKeptAndSentWithTheNextFlush() throws Exception {
        BagDispatcher bag = dispatcher("1");
        int closedPort;
        // Opening and closing a socket yields a port with nothing listening, so the post to it is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(Endpoints.PROPERTY, "http://127.0.0.1:" + closedPort);
        bag.onHeartbeat("echo_hb_3", 60);
        // The refused post leaves its one event in the cache rather than dropping it.
        await(() -> bag.cache.events.size() == 1);

        System.setProperty(Endpoints.PROPERTY, server.address());
        // Runs the flush task by hand instead of waiting on the timer; it resends the cached event
        // to the restored address and then empties the cache.
        new BagFlushTask(bag).run();
        await(() -> server.activity().size() == 1);
        assertEquals(1, server.activity().get(0).getAsJsonObject().getAsJsonArray("events").size());
        assertEquals(0, bag.cache.events.size());
    }
}
