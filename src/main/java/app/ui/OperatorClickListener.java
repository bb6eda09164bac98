/*
 * Handles a tap on an operator button on the sign-in screen. With a network connection it asks the
 * hosting activity to open the subscription screen and records the choice for analytics; without
 * one it passes the host activity to an offline handler.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.player.analytics.EchoTracker;
import app.util.AppUtils;
import com.quarator.android.ui.activities.AuthActivity;

public final class OperatorClickListener implements View.OnClickListener {
    /**
     * Serves only as the source of the Context for the connectivity check.
     */
    public final View anchorView;
    public final SignInLandingFragment signInFragment;
    public final boolean subscriptionExpired;

    public OperatorClickListener(View view, SignInLandingFragment fragment, boolean subscriptionExpired) {
        this.anchorView = view;
        this.signInFragment = fragment;
        this.subscriptionExpired = subscriptionExpired;
    }

    @Override
    public final void onClick(View view) {
        View anchor = this.anchorView;
        Fragment fragment = this.signInFragment;
        boolean expired = this.subscriptionExpired;
        Context context = anchor.getContext();
        if (AppUtils.isNetworkConnected(context)) {
            FragmentActivity activity = fragment.getActivity();
            // If the host is not an AuthActivity, nothing is opened, but the analytics event below
            // is still sent.
            AuthActivity authActivity = activity instanceof AuthActivity ? (AuthActivity) activity : null;
            if (authActivity != null) {
                authActivity.openSubscriptionFragment(expired, "astro");
            }
            EchoTracker.INSTANCE.sendSignInPromptSelected(7);
            return;
        }
        FragmentActivity offlineActivity = fragment.getActivity();
        // Offline, the host is passed only if it is an AppCompatActivity, otherwise null.
        AppUtils.addFragmentToContent(offlineActivity instanceof AppCompatActivity ? (AppCompatActivity) offlineActivity : null);
    }
}
