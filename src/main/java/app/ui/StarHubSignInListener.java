/*
 * Handles the tap on another provider's sign-in button on the sign-in landing page. Online, it has
 * the hosting AuthActivity open the subscription flow under this provider's fixed key and logs the
 * choice; offline, it passes the activity to AppUtils.addFragmentToContent.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentActivity;

import com.quarator.android.ui.activities.AuthActivity;

import app.player.analytics.EchoTracker;
import app.util.AppUtils;

public final class StarHubSignInListener implements View.OnClickListener {
    public final boolean fromSettings;
    public final SignInLandingFragment fragment;
    public final View view;

    public StarHubSignInListener(View view, SignInLandingFragment signInLandingFragment, boolean fromSettings) {
        this.view = view;
        this.fragment = signInLandingFragment;
        this.fromSettings = fromSettings;
    }

    @Override
    public final void onClick(View view) {
        // The stored view, not the one passed to onClick, gives the context used to test the
        // network.
        final View view2 = this.view;
        final SignInLandingFragment signInLandingFragment = this.fragment;
        final boolean fromSettings = this.fromSettings;
        Intrinsics.checkNotNullParameter(view2, "$view");
        Intrinsics.checkNotNullParameter(signInLandingFragment, "this$0");
        Context context = view2.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        if (AppUtils.isNetworkConnected(context)) {
            FragmentActivity activity = signInLandingFragment.getActivity();
            AuthActivity authActivity2 = activity instanceof AuthActivity ? (AuthActivity) activity : null;
            if (authActivity2 != null) {
                authActivity2.openSubscriptionFragment(fromSettings, "STARHUB");
            }
            // Sent whether or not the host was an AuthActivity, so it is logged even if no
            // subscription flow opened.
            EchoTracker.INSTANCE.sendSignInPromptSelected(4);
            return;
        }
        FragmentActivity activity2 = signInLandingFragment.getActivity();
        // Hosts that are not an AppCompatActivity reach the helper as null.
        AppUtils.addFragmentToContent(activity2 instanceof AppCompatActivity ? (AppCompatActivity) activity2 : null);
    }
}
