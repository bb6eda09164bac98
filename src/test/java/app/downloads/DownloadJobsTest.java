/*
 * End-to-end download tests on Robolectric. Each test opens a series DetailActivity against the
 * rule's server, taps an episode's DownloadView and runs by hand the android-job requests the tap
 * schedules. It then starts DownloadProgressService and advances the main looper, watching the
 * view, the stored CatalogResult and the files on disk. Going by the view texts each test expects,
 * state 1 is downloading, 2 paused, 4 saved, 5 failed, 0 not downloaded, and 6 marks an expired
 * record. The helpers are public static so DownloadStatusCheckerTest can reuse them. The job
 * manager and preferences outlive a test, so setup cancels pending requests and teardown closes
 * activities and drops the access token.
 */
package app.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.activity.PlayFlow;
import app.offline.CatalogResult;
import app.offline.DownloadManager2;
import app.player.analytics.EchoTracker;
import app.util.AppPreferences;

import com.brightcove.backer.bgs.offline.sdk.service.DownloadProgressService;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.DetailActivity;
import com.quarator.android.ui.views.DownloadView;
import app.ui.PauseCancelDialogFragment;
import app.ui.UpgradeModalFragment;
import com.google.gson.JsonObject;

import echo.EchoClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServerRule;

/**
 * The download jobs from the phone's series page: a DownloadView tap, BaseActivity's download path, the jobs, the
 * progress service. android-job hands its requests to the platform's JobScheduler, which does not run jobs under
 * Robolectric: {@link #runScheduled} runs a scheduled request as the platform job service does, through
 * android-job's {@code JobProxy.Common}, which builds the job with the program's {@link DownloadJobCreator}.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        // a paid, in-date token (test-made): the download path's subscription check lets it through
        PlayFlow.signIn(standIn.server(), PlayFlow.paid());
        // the job manager is one per process: requests left by an earlier test go
        JobManager.instance().cancelAll();
    }

    /**
     * Sleeping lets worker threads move on in real time; the paused main looper is then advanced
     * by the same span, so callbacks due within it run.
     */
    public static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the pending request of the tag on a thread of its own (the job waits for main-thread callbacks). */
    public static Job.Result runScheduled(String tag) throws InterruptedException {
        // Takes the first pending request for the tag; iterator().next() throws
        // NoSuchElementException when the tag has none.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        AtomicReference<Job.Result> result = new AtomicReference<>();
        Thread runner = new Thread(() -> {
            // JobProxy.Common finds the request by id and executes it on this runner thread as the
            // platform's job service would.
            JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), request.getJobId());
            result.set(common.executeJobRequest(common.getPendingRequest(true, true), null));
        });
        runner.start();
        // Up to 200 rounds of 50 ms, about 10 s, idling the main looper each round so the
        // callbacks the job waits on can run; if the job outlives this, the result stays null and
        // the caller's assertion fails.
        for (int wait = 0; wait < 200 && runner.isAlive(); wait++) {
            idle(50);
        }
        return result.get();
    }

    /**
     * Every controller set up through opened, held until closeActivities tears them all down.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Sets the activity up; {@link #closeActivities} stops it, so its event bus subscriptions end with the test. */
    public static <T extends android.app.Activity> ActivityController<T> opened(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller.setup();
    }

    public static void closeActivities() {
        for (ActivityController<?> controller : OPENED) {
            // Each activity goes through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    @After
    public void close() {
        closeActivities();
        // the paid token stays with these tests (the preferences outlive one test's application)
        AppPreferences.prefs.edit().remove("accessToken").commit();
    }

    /** The series page of Harbour Lights (no licence needed) as the main screen opens it. */
    public static DetailActivity seriesPage(String id) throws InterruptedException {
        // Only the type name and id are set, and the item reaches the page under the extraItem
        // extra.
        MWContentItem series = new MWContentItem();
        series.setTypeName("Series");
        series.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("extraItem", series);
        DetailActivity activity = opened(Robolectric.buildActivity(DetailActivity.class, intent)).get();
        // Waits up to 40 rounds of 100 ms for the first DownloadView to appear; the activity is
        // returned even if none shows, and later lookups then find null.
        for (int wait = 0; wait < 40 && downloadView(activity.getWindow().getDecorView(), null) == null; wait++) {
            idle(100);
        }
        return activity;
    }

    /**
     * A depth-first walk of the view tree that returns any DownloadView when videoId is null, or
     * else the one whose videoId matches; it returns null when nothing matches.
     */
    public static DownloadView downloadView(View view, String videoId) {
        if (view instanceof DownloadView && (videoId == null || videoId.equals(((DownloadView) view).videoId))) {
            return (DownloadView) view;
        }
        // The instanceof check in the loop condition ends the walk at views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DownloadView found = downloadView(((ViewGroup) view).getChildAt(i), videoId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static List<String> userActions() {
        List<String> names = new ArrayList<>();
        // Each sent echo event becomes "name params", so tests can look for action names such as
        // download~select in the list's text.
        for (EchoClient.Sent sent : EchoTracker.echoClient.sent) {
            names.add(sent.name + " " + sent.params);
        }
        return names;
    }

    /** The stored record (read off the main thread, as the program reads it). */
    public static CatalogResult record(String contentId) throws InterruptedException {
        AtomicReference<CatalogResult> found = new AtomicReference<>();
        // The DAO lookup runs on a new thread and join waits for it, so the main thread does no
        // database work yet the call still returns its answer; the result is null when account
        // viewer has no record with that content id.
        Thread reader = new Thread(() -> found.set(DownloadManager2.getInstance().getDownloadInfoDao().findByContentId(contentId, "viewer")));
        reader.start();
        reader.join();
        return found.get();
    }

    /** Starts the progress service as the system would for the start the program asked for; polls until done. */
    public static List<String> runProgressService(DownloadView view) throws InterruptedException {
        Intent started;
        boolean asked = false;
        // Drains every service start the application recorded and notes whether any targeted the
        // progress service; the service is then built directly, because Robolectric only records
        // the start.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            asked |= DownloadProgressService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(asked);
        Robolectric.buildService(DownloadProgressService.class).create().startCommand(0, 1);
        List<String> seen = new ArrayList<>();
        // each pass lets 2 s of the program's clock go by (the checker's period) in 50 ms of real time
        for (int wait = 0; wait < 100 && view.getDownloadState() != 4 && view.getDownloadState() != 5; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            seen.add(view.getDownloadState() + ":" + view.downloadText.getText());
        }
        return seen;
    }

    /**
     * Holds the download_request found by the latest requestDownload, so its extras can be checked
     * after the job has run.
     */
    private static JobRequest lastRequest;

    /** Taps the episode's DownloadView and runs the download request job it schedules. */
    public static DownloadView requestDownload(DetailActivity activity, String extId) throws InterruptedException {
        DownloadView view = downloadView(activity.getWindow().getDecorView(), extId);
        view.statusIconHitArea.performClick();
        // The tap sets the activity's pending item to this episode before any job exists.
        assertEquals(extId, activity.getPendingItem().getExtId());
        // the presenter's entitlement check runs on the main looper and calls downloadVideo
        idle(100);
        // The request is read before its job runs, so its extras stay available to the test.
        lastRequest = JobManager.instance().getAllJobRequestsForTag("download_request").iterator().next();
        assertEquals(Job.Result.SUCCESS, runScheduled("download_request"));
        return view;
    }

    /** Polls the progress service until the view shows one of the states. */
    public static void pollUntil(DownloadView view, int state) throws InterruptedException {
        // Same pace as runProgressService; the assertion fails if the state is not reached within
        // 100 passes.
        for (int wait = 0; wait < 100 && view.getDownloadState() != state; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        }
        assertEquals(state, view.getDownloadState());
    }

    @Test
    public void request_downloadsTheEpisodeTo100Percent() throws Exception {
        // The HD preference is switched on before the tap, so the request carries the higher
        // bitrate cap.
        AppPreferences.prefs.edit().putBoolean("hdEnabled", true).commit();
        DownloadView view = requestDownload(seriesPage("/brand/b1"), "b1-s1-e1");
        // HD on: the higher bitrate cap; wifi-only off: mobile data allowed
        assertEquals(1740800, lastRequest.getExtras().getInt("extraMaxBitrate", 0));
        assertTrue(lastRequest.getExtras().getBoolean("override_cellular_pref", false));
        assertTrue(userActions().toString(), userActions().toString().contains("download~select"));
        List<String> seen = runProgressService(view);

        // At least one pass showed the downloading state with a percentage from 1 to 99, so
        // progress was shown between start and finish.
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.matches("1:([1-9]|[1-9][0-9])%")));
        assertEquals(4, view.getDownloadState());
        assertEquals("Saved to downloads", view.downloadText.getText().toString());
        CatalogResult record = record("b1-s1-e1");
        assertEquals(4, record.status);
        assertEquals("vid-b1-s1-e1", record.videoId);
        // The video file has content, and the episode's offline image was saved beside it.
        assertTrue(new File(app.getFilesDir(), "offline-videos/vid-b1-s1-e1/vid-b1-s1-e1-360p.mp4").length() > 0);
        assertTrue(new File(app.getFilesDir(), "offline_images/b1-s1-e1-offlineExtraImageURL").exists());
        assertTrue(userActions().toString(), userActions().toString().contains("download~complete"));
    }

    @Test
    public void licenceRefused_endsInTheFailurePath() throws Exception {
        DownloadView view = requestDownload(seriesPage("/brand/b3"), "b3-s1-e1");
        idle(500);
        assertEquals(5, view.getDownloadState());
        assertEquals("Download", view.downloadText.getText().toString());
        assertEquals(5, record("b3-s1-e1").status);
        assertTrue(userActions().toString(), userActions().toString().contains("download~error"));
        // listFiles returns null when the folder does not exist, so nothing was written for this
        // episode.
        assertNull(new File(app.getFilesDir(), "offline-videos/vid-b3-s1-e1/vid-b3-s1-e1-360p.mp4").listFiles());
    }

    /**
     * A tap on an episode that is downloading opens the pause/cancel dialog, which is found among
     * the activity's fragments once the main looper has run.
     */
    private static PauseCancelDialogFragment pauseCancelDialog(DetailActivity activity, DownloadView view) throws InterruptedException {
        view.statusIconHitArea.performClick();
        idle(100);
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PauseCancelDialogFragment) {
                return (PauseCancelDialogFragment) fragment;
            }
        }
        throw new AssertionError("no pause/cancel dialog");
    }

    @Test
    public void pauseThenResume_completesTheDownload() throws Exception {
        DetailActivity activity = seriesPage("/brand/b1");
        DownloadView view = requestDownload(activity, "b1-s1-e2");
        // The service is started directly here so that pollUntil can wait for the downloading
        // state before the dialog is opened.
        Robolectric.buildService(DownloadProgressService.class).create().startCommand(0, 1);
        pollUntil(view, 1);

        // The pause button schedules pause_download_job, which is run by hand like the other jobs.
        pauseCancelDialog(activity, view).binding.pauseButton.performClick();
        assertEquals(Job.Result.SUCCESS, runScheduled("pause_download_job"));
        idle(200);
        assertEquals(2, view.getDownloadState());
        assertEquals("Paused", view.downloadText.getText().toString());
        assertEquals(2, record("b1-s1-e2").status);

        // The tap on the paused view shows Resuming at once, before the resume_downloads job has
        // run.
        view.statusIconHitArea.performClick();
        assertEquals("Resuming", view.downloadText.getText().toString());
        assertEquals(Job.Result.SUCCESS, runScheduled("resume_downloads"));
        runProgressService(view);
        assertEquals(4, view.getDownloadState());
        assertEquals(4, record("b1-s1-e2").status);
    }

    @Test
    public void cancel_removesTheDownloadAndItsRecord() throws Exception {
        DetailActivity activity = seriesPage("/brand/b2");
        DownloadView view = requestDownload(activity, "b2-s1-e1");
        Robolectric.buildService(DownloadProgressService.class).create().startCommand(0, 1);
        pollUntil(view, 1);

        // The cancel button schedules cancel_download_job, which is run by hand like the pause
        // job.
        pauseCancelDialog(activity, view).binding.cancelButton.performClick();
        assertEquals(Job.Result.SUCCESS, runScheduled("cancel_download_job"));
        idle(200);
        assertEquals(0, view.getDownloadState());
        assertEquals("Download", view.downloadText.getText().toString());
        assertNull(record("b2-s1-e1"));
        // The whole per-video folder is gone, not just the video file.
        assertTrue(!new File(app.getFilesDir(), "offline-videos/vid-b2-s1-e1").exists());
    }

    /** A complete download as the jobs store it, with the given rental expiry (-1: none). */
    public static CatalogResult stored(String extId, int status, long expiryTime) throws InterruptedException {
        // Delegates to the full version, passing the default cloud account id as the record's
        // source.
        return stored(extId, status, expiryTime, "YOUR_VIDEO_CLOUD_ACCOUNT_ID");
    }

    /**
     * Fills the fields the jobs would set and inserts the record from a worker thread, joining it
     * before returning.
     */
    public static CatalogResult stored(String extId, int status, long expiryTime, String source) throws InterruptedException {
        CatalogResult record = new CatalogResult();
        record.contentId = extId;
        record.videoId = "vid-" + extId;
        record.accountId = "viewer";
        record.name = extId;
        record.cloudAccountId = source;
        record.cloudPolicyKey = "YOUR_VIDEO_CLOUD_POLICY_KEY";
        record.status = status;
        record.expiryTime = expiryTime;
        Thread writer = new Thread(() -> DownloadManager2.getInstance().getDownloadInfoDao().insert(record));
        writer.start();
        writer.join();
        return record;
    }

    @Test
    public void expiry_removesExpiredRentalsAndKeepsOneDailyCheck() throws Exception {
        // One rental a minute past its expiry, one an hour from expiring, and one with no expiry
        // (-1).
        stored("b1-s1-e1", 4, System.currentTimeMillis() - 60000);
        stored("b1-s1-e2", 4, System.currentTimeMillis() + 3600000);
        stored("b1-s1-e3", 4, -1);
        // An empty manifest in the expired video's folder, which the job is expected to delete.
        File copy = new File(app.getFilesDir(), "offline-videos/vid-b1-s1-e1/vid-b1-s1-e1.mpd");
        copy.getParentFile().mkdirs();
        assertTrue(copy.createNewFile());
        // each completed download asks for the daily check; one stays pending
        ExpiredDownloadJob.scheduleExpiryCheck();
        ExpiredDownloadJob.scheduleExpiryCheck();
        // Two schedule calls still leave a single pending request rather than adding a second.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("download_expired").size());

        assertEquals(Job.Result.SUCCESS, runScheduled("download_expired"));

        // The expired rental moves to status 6 and loses its file, while the other two stay
        // complete at 4.
        assertEquals(6, record("b1-s1-e1").status);
        assertTrue(!copy.exists());
        assertEquals(4, record("b1-s1-e2").status);
        assertEquals(4, record("b1-s1-e3").status);
        JobRequest next = JobManager.instance().getAllJobRequestsForTag("download_expired").iterator().next();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("download_expired").size());
        // After running, the job leaves one request for its next run, starting one day later.
        assertEquals(TimeUnit.DAYS.toMillis(1), next.getStartMs());
    }

    @Test
    public void unpaidAccount_getsThePlansAndNoDownload() throws Exception {
        // The claims are signed first as a refresh token; then the same object is re-signed as the
        // access token, with token_use switched and an empty entitlements array added, so the
        // account has no paid entitlement.
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("country", "SG");
        claims.addProperty("serviceProvider", "STARHUB");
        claims.addProperty("sid", "s1");
        claims.addProperty("jti", "r1");
        claims.addProperty("token_use", "refresh");
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        String refresh = standIn.server().signToken(claims);
        claims.addProperty("token_use", "access");
        claims.add("entitlements", new com.google.gson.JsonArray());
        // The tokens are written straight to the preferences, replacing the paid token set before
        // the test.
        AppPreferences.prefs.edit().putString("refreshToken", refresh).putString("accessToken", standIn.server().signToken(claims)).commit();
        DetailActivity activity = seriesPage("/brand/b1");

        downloadView(activity.getWindow().getDecorView(), "b1-s1-e1").statusIconHitArea.performClick();
        boolean plans = false;
        // Up to 60 rounds of 100 ms, checking the activity's fragments for the plans modal.
        for (int wait = 0; wait < 60 && !plans; wait++) {
            idle(100);
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                plans |= fragment instanceof UpgradeModalFragment;
            }
        }

        assertTrue(plans);
        // The tap scheduled no download request job.
        assertTrue(JobManager.instance().getAllJobRequestsForTag("download_request").isEmpty());
    }
}
