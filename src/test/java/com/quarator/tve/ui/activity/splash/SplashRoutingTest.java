package com.quarator.tve.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.quarator.tve.ui.activity.main.MainActivity;
import com.quarator.tve.ui.activity.modal.ModalActivity;
import com.quarator.tve.ui.activity.signIn.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The launch screen's routes, from the TV launcher intent to the screen it starts. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private final MockWebServer middleware = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        middleware.start();
        System.setProperty("quarator.server", middleware.url("/").toString());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        System.clearProperty("quarator.server");
        middleware.shutdown();
    }

    private Intent launch(String link) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notSignedIn_pingsMiddleware_thenOpensSignIn() throws Exception {
        middleware.enqueue(new MockResponse().setResponseCode(200));
        Intent next = launch(null);
        assertEquals("/middleware.example/api/ping", middleware.takeRequest().getPath());
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
