/*
 * Checks what BBCApplication.onCreate leaves behind, relying on Robolectric having created the
 * application before each test. The first test reads the preference stores, the download manager
 * instance and the started service. It then posts a download event on the default EventBus and
 * looks for the report that follows. launchAgain re-runs onCreate to show that the unique id
 * survives later launches, and both it and tearDown unregister the application from the bus first.
 */
package com.quarator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import app.offline.DownloadManager2;
import app.player.analytics.EchoTracker;
import app.util.AppPreferences;

import com.brightcove.backer.bgs.offline.sdk.service.DownloadProgressService;

import download.DownloadEvent;

import echo.EchoClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone program's start-up (BBCApplication.onCreate), as Robolectric runs it before each test. */
@RunWith(RobolectricTestRunner.class)
public class BBCApplicationTest {

    @After
    public void tearDown() {
        // The default bus is process-wide, so the application is unregistered to keep its
        // subscription from carrying into the next test.
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startUp_setsUpStoresDownloadsAndTheDownloadFailureEvent() {
        BBCApplication app = (BBCApplication) RuntimeEnvironment.getApplication();
        assertNotNull(AppPreferences.prefs);
        assertNotNull(AppPreferences.securePrefs);
        assertNotNull(DownloadManager2.instance);
        assertEquals(DownloadProgressService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The sent list is read right after post, so the test depends on the subscriber reporting
        // on the posting thread.
        EventBus.getDefault().post(new DownloadEvent(5, "vid-1"));
        boolean reported = false;
        for (EchoClient.Sent sent : EchoTracker.echoClient.sent) {
            // Any sent item named download~error counts, and the loop goes on past the first
            // match.
            reported |= "download~error".equals(sent.name);
        }
        assertTrue(reported);
    }

    /** Runs the start-up again, as the next launch over the same stored preferences would. */
    private static void launchAgain(BBCApplication app, String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // Unregistering first lets onCreate register again, since EventBus throws when a
        // subscriber registers twice.
        EventBus.getDefault().unregister(app);
        app.onCreate();
    }

    @Test
    public void uniqueId_isKeptAcrossLaunches() {
        BBCApplication app = (BBCApplication) RuntimeEnvironment.getApplication();
        // Robolectric's device has no ANDROID_ID, so the start-up before this test stored none
        launchAgain(app, "device-1");
        assertEquals("device-1", AppPreferences.getUniqueId());
        // A different id on a later launch does not replace the one stored first.
        launchAgain(app, "device-2");
        assertEquals("device-1", AppPreferences.getUniqueId());
    }
}
