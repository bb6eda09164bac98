/*
 * Builds the in-app browser for a URL and checks that it loads that URL with JavaScript and DOM
 * storage on, under the progress Lock fragment. The test then fires the client's onPageFinished by
 * hand and, after idling the main looper, checks that the lock is gone.
 */
package com.quarator.tve.ui.activity.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.quarator.tve.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import progress.Lock;

/** The in-app browser: the page, with scripts and storage, under the progress overlay until it has loaded. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * True when any attached fragment is a Lock; removing it is a posted fragment change, so
     * callers idle the looper before checking.
     */
    private boolean locked(WebViewActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Lock) return true;
        }
        return false;
    }

    @Test
    public void loadsThePage_underTheLockUntilItFinishes() {
        String url = "https://unifi.example/upgrade";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(locked(activity));
        // Robolectric loads no page, so the finish callback is invoked directly on the client.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, locked(activity));
    }
}
