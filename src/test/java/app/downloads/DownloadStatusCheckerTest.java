/*
 * Checks single passes of DownloadProgressService's status checker against records stored through
 * DownloadJobsTest.stored, some with downloads started through an OfflineCatalog. Between setup
 * and teardown the test instance is subscribed to the default EventBus and logs each DownloadEvent
 * as "type:videoId". Each test then compares the events posted, the status left in the DAO and
 * whether the service stopped itself.
 */
package app.downloads;

import static app.downloads.DownloadJobsTest.record;
import static app.downloads.DownloadJobsTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.offline.DownloadManager2;
import app.util.AppPreferences;

import com.brightcove.backer.bgs.offline.sdk.service.DownloadProgressService;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

import download.DownloadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServerRule;

/** The progress service's status rules: what each download state of the player SDK makes of a stored record. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusCheckerTest {

    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    /**
     * Each DownloadEvent seen, written as "type:videoId", such as "5:x1".
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onDownloadEvent(DownloadEvent event) {
        events.add(event.type + ":" + event.videoId);
    }

    @Before
    public void signedIn() {
        // Sets the JWT subject to viewer, the account id that stored records carry.
        AppPreferences.prefs.edit().putString("jwtSubject", "viewer").commit();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** One pass of the checker, 2 s after the service starts. */
    private static ServiceController<DownloadProgressService> checkOnce() throws InterruptedException {
        // Creates and starts the service, then advances the main looper 2 s so the first check
        // runs, then gives background work half a second of real time.
        ServiceController<DownloadProgressService> service = Robolectric.buildService(DownloadProgressService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Thread.sleep(500);
        return service;
    }

    /** Starts a download whose source the server does not have, and waits until the player SDK reports it failed. */
    private static void failedDownload(String videoId) throws InterruptedException {
        Map<String, Object> properties = new HashMap<>();
        properties.put("id", videoId);
        Map<String, Object> dash = new HashMap<>();
        dash.put("deliveryType", DeliveryType.DASH);
        // The file map copies the DASH delivery type and adds the URL, so the collection and its
        // single source agree.
        Map<String, Object> file = new HashMap<>(dash);
        file.put("url", "https://videos.example/media/" + videoId + ".mpd");
        Video video = new Video(properties, Collections.singleton(new SourceCollection(dash, Collections.singleton(new Source(file)))), null);
        // The catalog is created under the source name "first".
        OfflineCatalog catalog = DownloadManager2.createCatalog(RuntimeEnvironment.getApplication(), "first", "key", new EventEmitterImpl());
        catalog.downloadVideo(video);
        // Polls up to 50 times at 50 ms for status code 16 and returns either way after about 2.5
        // s.
        for (int wait = 0; wait < 50 && catalog.getVideoDownloadStatus(videoId).getCode() != 16; wait++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void failedDownload_isMarkedFailedAndTheServiceStops() throws Exception {
        // Stored as status 1 with no expiry.
        stored("x1", 1, -1);
        failedDownload("vid-x1");

        ServiceController<DownloadProgressService> service = checkOnce();

        // The checker marks the record 5, posts that event and stops the service.
        assertEquals(5, record("x1").status);
        assertTrue(events.toString(), events.contains("5:x1"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void failedDownload_withFailuresNotKept_deletesTheRecord() throws Exception {
        // Stored as status 3 with no expiry.
        stored("x2", 3, -1);
        failedDownload("vid-x2");
        // With the manager's enabled flag off, the failed record is deleted instead of being
        // marked.
        DownloadManager2.instance.enabled = false;

        checkOnce();

        assertNull(record("x2"));
    }

    @Test
    public void firstSourceRecordsAndPartialCopies_readAsPausedOnce() throws Exception {
        // the first record's catalog source is "first"; a partial copy on storage reads as paused
        for (String id : new String[]{"x3", "x4"}) {
            // Each record is stored under source "first", with a .part file beside the spot where
            // its manifest would go.
            stored(id, 1, -1, "first");
            File part = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline-videos/vid-" + id + "/vid-" + id + ".mpd.part");
            part.getParentFile().mkdirs();
            assertTrue(part.createNewFile());
        }

        ServiceController<DownloadProgressService> service = checkOnce();

        assertEquals(2, record("x3").status);
        assertEquals(2, record("x4").status);
        // One event for each record, in the order x3 then x4.
        assertEquals("[2:x3, 2:x4]", events.toString());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // A second pass posts nothing new, so records already at 2 are not reported again.
        checkOnce();
        assertEquals("[2:x3, 2:x4]", events.toString());
    }
}
