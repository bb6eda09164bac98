/*
 * Opens the modal activity by type string through its intent factory and checks its texts, view
 * visibility and button actions. A button may start another activity, finish with a result, or
 * move the task back. open builds and sets up the activity, and text reads a TextView's string.
 * The offer check runs the fragment manager's pending transactions before looking in the
 * container.
 */
package com.quarator.tve.ui.fragment.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quarator.tve.R;
import com.quarator.tve.ui.activity.modal.ModalActivity;
import com.quarator.tve.ui.activity.webView.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import n3.OfferFragment;
import t2.PreferenceStorage;

/** The modal types the main screen and the details page open, their texts and what their buttons do. */
@RunWith(RobolectricTestRunner.class)
public class ModalTypesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentActivity open(String type) {
        return Robolectric.buildActivity(ModalActivity.class, ModalActivity.Companion.createIntent(app, type))
                .setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void upgradeFlow_showsTheOffer_andUpgradeOpensTheProvidersPage() {
        // A signed-in session with the provider this upgrade type is for; the action opens that
        // provider's upgrade URL in the in-app browser and finishes the modal.
        new PreferenceStorage(app).setSignIn("access", "refresh", "ASTRO");
        Activity modal = open("astro_upgrade_flow");
        assertEquals(app.getString(R.string.starhub_subscription_title), text(modal, R.id.titleText));
        assertEquals(View.VISIBLE, modal.findViewById(R.id.secondaryButton).getVisibility());
        modal.findViewById(R.id.actionButton).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getString(R.string.astro_upgrade_url), web.getStringExtra("EXTRA_URL"));
        assertTrue(modal.isFinishing());
    }

    @Test
    public void freeTrial_actionShowsTheOfferOverTheModal_closeClosesWithOk() {
        FragmentActivity modal = open("free_trial");
        assertEquals(app.getString(R.string.free_trial_description), text(modal, R.id.descriptionText));
        modal.findViewById(R.id.actionButton).performClick();
        // The offer fragment arrives through a transaction, and running the pending ones makes it
        // findable in the modal's container.
        modal.getSupportFragmentManager().executePendingTransactions();
        assertTrue(modal.getSupportFragmentManager().findFragmentById(R.id.modal_fragment) instanceof OfferFragment);
        // Close on the offer ends the whole modal with OK, not just the offer.
        modal.findViewById(R.id.closeButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());
        assertTrue(modal.isFinishing());
    }

    @Test
    public void subscribed_okClosesWithOk() {
        Activity modal = open("subscribed");
        assertEquals(app.getString(R.string.subscription_description), text(modal, R.id.descriptionText));
        modal.findViewById(R.id.actionButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());
    }

    @Test
    public void playStoreRequired_okOpensTheStoresPage() {
        Activity modal = open("play_store_required");
        modal.findViewById(R.id.actionButton).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI carries this app's package name, so the store opens the app's own page.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void geoRestriction_listsTheOptionsWithBullets_browseLeaves() {
        Activity modal = open("geo_restriction");
        // This type hides the general content area and shows its own options list.
        assertEquals(View.GONE, modal.findViewById(R.id.modalContent).getVisibility());
        Spanned options = (Spanned) ((TextView) modal.findViewById(R.id.optionsText)).getText();
        // One bullet span for each entry of the options array, so each option is its own bulleted
        // item.
        assertEquals(app.getResources().getStringArray(R.array.w_geo_options).length,
                options.getSpans(0, options.length(), BulletSpan.class).length);
        modal.findViewById(R.id.browseButton).performClick();
        assertTrue(modal.isFinishing());
    }

    @Test
    public void confirmationSettings_backMovesTheTaskToTheBack() {
        Activity modal = open("confirmation_settings");
        assertEquals(app.getString(R.string.pin_set_up_success), text(modal, R.id.descriptionText));
        // Back here moves the task to the back and leaves the modal open.
        modal.onBackPressed();
        assertTrue(shadowOf(modal).isTaskMovedToBack());
        assertEquals(false, modal.isFinishing());
    }

    @Test
    public void noInternet_retryWhileStillOffline_bringsTheRetryButtonBack() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline before opening, so the retry cannot succeed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity modal = open("no_internet");
        modal.findViewById(R.id.retryButton).performClick();
        // Right after the click the loading indicator shows; three seconds later, still offline,
        // the retry button returns, the indicator is gone and the modal stays open.
        assertEquals(View.VISIBLE, modal.findViewById(R.id.loadingIndicator).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, modal.findViewById(R.id.retryButton).getVisibility());
        assertEquals(View.GONE, modal.findViewById(R.id.loadingIndicator).getVisibility());
        assertEquals(false, modal.isFinishing());
    }
}
