/*
 * Handles a tap on the video settings row of SettingsFragment2, and also runs when that fragment
 * calls callOnClick on the row on tablets. It asks the hosting SettingsActivity to show a
 * SettingsFragment page under the video_settings title. Then, on tablets, it shows this row's
 * selection marker and hides those of the PIN and sign in/out rows through the fragment's binding.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentActivity;

import binding.IncludedLayoutBinding;
import binding.SettingsBinding;

import com.quarator.android.ui.activities.SettingsActivity;
import com.quarator.tve.R;

public final class VideoSettingsClickListener implements View.OnClickListener {
    public final SettingsFragment2 settingsFragment;
    /**
     * Holds the tablet flag passed to the constructor, not a separate choice about showing
     * settings.
     */
    public final boolean showVideoSettings;

    @Override
    public final void onClick(View view) {
        SettingsFragment2 settingsFragment2 = this.settingsFragment;
        boolean isTablet = this.showVideoSettings;
        Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
        FragmentActivity activity = settingsFragment2.getActivity();
        SettingsActivity settingsActivity = null;
        if (activity instanceof SettingsActivity) {
            settingsActivity = (SettingsActivity) activity;
        }
        // If the host is not a SettingsActivity no page opens, but the marker below is still
        // updated on tablets.
        if (settingsActivity != null) {
            SettingsFragment settingsFragment = new SettingsFragment();
            String string = settingsActivity.getString(R.string.video_settings);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.video_settings)");
            // false is the same third argument the sign-out row passes to showSettingsPage.
            settingsActivity.showSettingsPage(settingsFragment, string, false);
        }
        // Reading binding throws UninitializedPropertyAccessException if the fragment's view was
        // never created.
        if (isTablet) {
            // Mark the video settings row as the selected one
            SettingsBinding settingsBinding = settingsFragment2.binding;
            if (settingsBinding != null) {
                ((IncludedLayoutBinding) settingsBinding.videoSettings).selectedIndicator.setVisibility(View.VISIBLE);
                SettingsBinding settingsBinding2 = settingsFragment2.binding;
                if (settingsBinding2 != null) {
                    ((IncludedLayoutBinding) settingsBinding2.pinManagement).selectedIndicator.setVisibility(View.GONE);
                    SettingsBinding settingsBinding3 = settingsFragment2.binding;
                    if (settingsBinding3 != null) {
                        ((IncludedLayoutBinding) settingsBinding3.signInOut).selectedIndicator.setVisibility(View.GONE);
                        return;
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

    public VideoSettingsClickListener(SettingsFragment2 settingsFragment2, boolean isTablet) {
        this.settingsFragment = settingsFragment2;
        this.showVideoSettings = isTablet;
    }
}
