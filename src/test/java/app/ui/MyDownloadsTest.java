/*
 * Tests My Downloads against records written straight into DownloadManager2's download store, then
 * drives the UI: list rows, the delete dialog, and an offline launch that plays a downloaded copy.
 * downloaded() builds the records, and myDownloads() shows the list inside a DetailActivity.
 * Scheduled delete jobs run through DownloadJobsTest.runScheduled, so their effect on the store
 * and on files can be checked. Before each test the app is signed in as "viewer" and all jobs are
 * cancelled; afterwards DownloadJobsTest closes the activities.
 */
package app.ui;

import static app.downloads.DownloadJobsTest.downloadView;
import static app.downloads.DownloadJobsTest.idle;
import static app.downloads.DownloadJobsTest.record;
import static app.downloads.DownloadJobsTest.runScheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.offline.CatalogResult;
import app.offline.DownloadManager2;
import app.downloads.DownloadJobsTest;
import app.util.AppPreferences;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.DetailActivity;
import com.quarator.android.ui.activities.MainActivity;
import com.quarator.android.ui.activities.PlayerActivity;
import com.quarator.android.ui.activities.SplashActivity;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.quarator.android.ui.views.DownloadView;
import com.quarator.tve.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import standin.StandInServerRule;

/**
 * My Downloads over the stored download records (as the download jobs leave them), hosted in a BaseActivity. Jobs
 * run as in {@link app.downloads.DownloadJobsTest}: through android-job's job proxy and the program's job creator.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    @After
    public void close() {
        DownloadJobsTest.closeActivities();
    }

    @Before
    public void signedIn() {
        // commit() writes synchronously, so the account is set before the test goes on. "viewer"
        // matches the accountId every record below gets.
        AppPreferences.prefs.edit().putString("jwtSubject", "viewer").putString("accessToken", "token").commit();
        // Cancelling all jobs clears requests left by earlier tests, so lookups by tag see only
        // this test's jobs.
        JobManager.instance().cancelAll();
    }

    /**
     * Formats now plus fromNow milliseconds in UTC using the middleware date format. A negative
     * offset gives a date already past.
     */
    private static String endDate(long fromNow) {
        SimpleDateFormat format = new SimpleDateFormat(MWContentItem.MW_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + fromNow));
    }

    /** A complete download of a Harbour Lights episode, as the request job and the status checker store it. */
    private static CatalogResult downloaded(String extId, int season, int episode, String endDate) throws Exception {
        // The list test's "S1 E2" and "5 days left" texts come from the season, episode and end
        // date put into extras below.
        CatalogResult record = new CatalogResult();
        record.contentId = extId;
        record.videoId = "vid-" + extId;
        record.accountId = "viewer";
        record.name = "Episode " + episode;
        record.cloudAccountId = "YOUR_VIDEO_CLOUD_ACCOUNT_ID";
        record.cloudPolicyKey = "YOUR_VIDEO_CLOUD_POLICY_KEY";
        record.status = 4;
        record.progress = 100;
        // 1610612736 bytes is 1.5 × 1024³, which the row shows as "1.50 GB".
        record.sizeBytes = 1610612736L;
        record.expiryTime = -1;
        record.extras = new JSONObject().put("offlineExtraSeasonNumber", season).put("offlineExtraEpisodeNumber", episode)
                .put("offlineExtraEndDate", endDate).put("offlineExtraMWContentId", "/brand/b1/b1-s1/" + extId).toString();
        // The write runs on its own thread and is joined, so the record is stored before the
        // caller opens the list.
        Thread writer = new Thread(() -> DownloadManager2.getInstance().getDownloadInfoDao().insert(record));
        writer.start();
        writer.join();
        return record;
    }

    /** My Downloads in a BaseActivity's content area. */
    private static RecyclerView myDownloads() throws InterruptedException {
        // Opens a DetailActivity and swaps My Downloads into its fragment container synchronously
        // with commitNow.
        DetailActivity activity = DownloadJobsTest.opened(Robolectric.buildActivity(DetailActivity.class)).get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MyDownloadsFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits up to 30 rounds of idle(100) for the adapter to be attached, then idles 300 more
        // so its rows are laid out.
        for (int wait = 0; wait < 30 && list.getAdapter() == null; wait++) {
            idle(100);
        }
        idle(300);
        return list;
    }

    /**
     * Collects the text of every TextView under view into the given list, depth first, with a
     * parent before its children.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void list_showsTheDownloadsAndDropsExpiredOnes() throws Exception {
        // The extra hour keeps the remaining time at five full days while the test runs, so the
        // row reads "5 days left".
        downloaded("b1-s1-e2", 1, 2, endDate(TimeUnit.DAYS.toMillis(5) + TimeUnit.HOURS.toMillis(1)));
        // This end date is three days past, so the record must be left out of the list.
        downloaded("b1-s1-e1", 1, 1, endDate(-TimeUnit.DAYS.toMillis(3)));

        RecyclerView list = myDownloads();

        // Only the unexpired download is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Episode 2"));
        assertTrue(shown.toString(), shown.contains("S1 E2 · 1.50 GB"));
        assertTrue(shown.toString(), shown.contains("5 days left"));
        assertTrue(shown.toString(), shown.contains("Delete"));
        // the expired one's deletion is scheduled; the job removes its record
        JobRequest delete = JobManager.instance().getAllJobRequestsForTag("delete_download_job").iterator().next();
        // The scheduled job's contentItemId extra names the expired record.
        assertEquals("b1-s1-e1", delete.getExtras().getString("contentItemId", null));
        assertEquals(Job.Result.SUCCESS, runScheduled("delete_download_job"));
        // Running the job removes the expired record from the store.
        assertNull(record("b1-s1-e1"));
    }

    @Test
    public void delete_removesTheDownloadFromStorageAndTheList() throws Exception {
        downloaded("b1-s1-e1", 1, 1, endDate(TimeUnit.DAYS.toMillis(5)));
        downloaded("b1-s1-e2", 1, 2, endDate(TimeUnit.DAYS.toMillis(5)));
        // Creates a file under offline-videos/<videoId>/ so the test can check that deleting the
        // download removes it from disk.
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline-videos/vid-b1-s1-e2/vid-b1-s1-e2.mpd");
        copy.getParentFile().mkdirs();
        assertTrue(copy.createNewFile());
        RecyclerView list = myDownloads();
        DetailActivity activity = (DetailActivity) list.getContext();

        // Tapping the status icon of e2's row opens the delete dialog; the loop keeps the last
        // DeleteDownloadDialog among the fragments.
        downloadView(list, "b1-s1-e2").statusIconHitArea.performClick();
        idle(100);
        DeleteDownloadDialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            dialog = fragment instanceof DeleteDownloadDialog ? (DeleteDownloadDialog) fragment : dialog;
        }
        dialog.getView().findViewById(R.id.ok_button).performClick();
        // Confirming schedules the delete job, which is run here; the idle afterwards lets the
        // list update.
        assertEquals(Job.Result.SUCCESS, runScheduled("delete_download_job"));
        idle(200);

        assertNull(record("b1-s1-e2"));
        assertFalse(copy.exists());
        // Only e1 remains in the adapter after the deletion.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("b1-s1-e1", ((MyDownloadsAdapter) list.getAdapter()).items.get(0).contentId);
    }

    /** Downloads the episode's copy through the player SDK's offline catalog, as the request job does. */
    private static void downloadCopy(String extId) throws InterruptedException {
        // Creates an offline catalog for the account and policy key the records carry, looks the
        // episode up by reference id, and starts downloading it once found.
        OfflineCatalog catalog = DownloadManager2.createCatalog(RuntimeEnvironment.getApplication(), "YOUR_VIDEO_CLOUD_ACCOUNT_ID", "YOUR_VIDEO_CLOUD_POLICY_KEY");
        catalog.findVideoByReferenceID(extId, new VideoListener() {
            @Override
            public void onVideo(Video video) {
                catalog.downloadVideo(video);
            }
        });
        // Waits up to 100 rounds of idle(100) until the status code for the video id, formed as in
        // downloaded(), reaches 8.
        for (int wait = 0; wait < 100 && catalog.getVideoDownloadStatus("vid-" + extId).getCode() != 8; wait++) {
            idle(100);
        }
    }

    @Test
    public void offline_theModalOpensMyDownloadsAndADownloadedEpisodePlays() throws Exception {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        claims.add("entitlements", new JsonArray());
        // The token, signed by the test server with subject viewer and an hour of validity, gives
        // the launch a signed-in account.
        AppPreferences.prefs.edit().putString("accessToken", standIn.server().signToken(claims)).commit();
        // The copy is downloaded first and its record written afterwards, so the record has a
        // local file to play.
        downloadCopy("b1-s1-e2");
        downloaded("b1-s1-e2", 1, 2, endDate(TimeUnit.DAYS.toMillis(5)));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // the launch screen offline shows the offline modal; its downloads button opens the main screen's downloads
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = DownloadJobsTest.opened(Robolectric.buildActivity(SplashActivity.class, launcher)).get();
        // Waits up to 40 rounds for the offline modal's downloads button to appear.
        for (int wait = 0; wait < 40 && splash.findViewById(R.id.downloads_button) == null; wait++) {
            idle(100);
        }
        splash.findViewById(R.id.downloads_button).performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked to open on downloads through EXTRA_OPEN_DOWNLOADS.
        assertTrue(main.getBooleanExtra(MainActivity.EXTRA_OPEN_DOWNLOADS, false));

        // The list is shown in a DetailActivity rather than in the MainActivity whose start was
        // only checked.
        RecyclerView list = myDownloads();
        // Tapping the row title starts PlayerActivity with the episode's item.
        list.findViewById(R.id.title).performClick();
        idle(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1-s1-e2", ((MWContentItem) next.getParcelableExtra("item")).getExtId());

        // Only create() runs first, so the didPlay listener is registered before start and resume
        // can begin playback.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, next).create();
        List<Video> played = new ArrayList<>();
        player.get().binding.videoView.getEventEmitter().on("didPlay", event -> played.add((Video) event.properties.get("video")));
        player.start().postCreate(null).resume().visible();
        for (int wait = 0; wait < 40 && played.isEmpty(); wait++) {
            idle(100);
        }
        Source source = played.get(0).getSourceCollections().values().iterator().next().getSources().iterator().next();
        // A file: URL shows the player used the local copy.
        assertTrue(source.getUrl(), source.getUrl().startsWith("file:"));
    }
}
