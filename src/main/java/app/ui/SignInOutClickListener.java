/*
 * Handles a tap on the settings sign in/out row, with the signed-in state and device type fixed
 * when SettingsFragment2 set the row up. Signed out, it starts the sign-in activity; signed in, it
 * asks the hosting SettingsActivity to show the sign-out page and, on tablets, moves the selection
 * marker in the fragment's binding to this row. No page opens when the host is not a
 * SettingsActivity.
 */
package app.ui;

import com.quarator.tve.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentActivity;

import binding.IncludedLayoutBinding;
import binding.SettingsBinding;

import com.quarator.android.ui.activities.AuthActivity;
import com.quarator.android.ui.activities.SettingsActivity;

public final class SignInOutClickListener implements View.OnClickListener {
    /**
     * Captured at construction from the stored access token; a sign-in or sign-out since then is
     * not seen until the row is rebuilt.
     */
    public final boolean isSignedIn;
    public final SettingsFragment2 settingsFragment;
    public final boolean isTablet;

    @Override
    public final void onClick(View view) {
        boolean signedIn = this.isSignedIn;
        SettingsFragment2 settingsFragment2 = this.settingsFragment;
        boolean tablet = this.isTablet;
        Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
        if (!signedIn) {
            FragmentActivity activity = settingsFragment2.getActivity();
            Context context = null;
            if (activity instanceof SettingsActivity) {
                context = (SettingsActivity) activity;
            }
            if (context != null) {
                // Marked as opened from settings, with playback sign-in and the subscription start
                // both false and no device pairing code.
                Intent putExtra = new Intent(context, AuthActivity.class).putExtra("fromSettings", true)
                        .putExtra("signInForPlayback", false).putExtra("startSubscribe", false)
                        .putExtra("devicePairingCode", (String) null);
                Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(context, AuthActi\u2026_CODE, devicePairingCode)");
                // Started from the activity context; the marker is left alone on this path, unlike
                // the signed-in one.
                context.startActivity(putExtra);
            }
        } else {
            FragmentActivity activity = settingsFragment2.getActivity();
            SettingsActivity settingsActivity = null;
            if (activity instanceof SettingsActivity) {
                settingsActivity = (SettingsActivity) activity;
            }
            // signed in: the sign-out screen asks first
            if (settingsActivity != null) {
                // The sign-out page is titled with the sign_out string and passed false, as the
                // video settings row does.
                settingsActivity.showSettingsPage(new SignOutFragment(), settingsActivity.getString(R.string.sign_out), false);
            }
            // Only tablets update the marker; this listener and VideoSettingsClickListener each
            // show their own row's marker and hide the other two rows' markers.
            if (tablet) {
                // Mark the sign in/out row as the selected one
                SettingsBinding settingsBinding = settingsFragment2.binding;
                if (settingsBinding != null) {
                    ((IncludedLayoutBinding) settingsBinding.videoSettings).selectedIndicator.setVisibility(View.GONE);
                    SettingsBinding settingsBinding2 = settingsFragment2.binding;
                    if (settingsBinding2 != null) {
                        ((IncludedLayoutBinding) settingsBinding2.pinManagement).selectedIndicator.setVisibility(View.GONE);
                        SettingsBinding settingsBinding3 = settingsFragment2.binding;
                        if (settingsBinding3 != null) {
                            ((IncludedLayoutBinding) settingsBinding3.signInOut).selectedIndicator.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }

    public SignInOutClickListener(boolean signedIn, SettingsFragment2 settingsFragment2, boolean tablet) {
        this.isSignedIn = signedIn;
        this.settingsFragment = settingsFragment2;
        this.isTablet = tablet;
    }
}
