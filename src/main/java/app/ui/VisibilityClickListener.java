/*
 * The listener reads the fragment's activity and binding at click time, not when it is built, so
 * the binding must be set before any click arrives. With no SettingsActivity host the refresh is
 * skipped, but the indicator update still runs.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentActivity;

import binding.IncludedLayoutBinding;
import binding.SettingsBinding;
import com.quarator.android.ui.activities.SettingsActivity;

/**
 * Refreshes the settings host on every click. When built with visible true (tablets), it also moves
 * the selected indicator to the PIN management row.
 */
public final class VisibilityClickListener implements View.OnClickListener {
   /**
    * The fragment is held by reference, so its activity and binding are looked up on every click.
    */
   public final SettingsFragment2 fragment;
   public final boolean visible;

   public VisibilityClickListener(SettingsFragment2 fragment, boolean visible) {
      this.fragment = fragment;
      this.visible = visible;
   }

   @Override
   public void onClick(View view) {
      SettingsFragment2 fragment = this.fragment;
      boolean visible = this.visible;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      FragmentActivity activity = fragment.getActivity();
      SettingsActivity settingsActivity = null;
      if (activity instanceof SettingsActivity) {
         settingsActivity = (SettingsActivity) activity;
      }

      // A detached fragment, or a host that is not a SettingsActivity, skips the refresh without
      // any error.
      if (settingsActivity != null) {
         settingsActivity.refreshSettings();
      }

      // Of these three rows, video settings and sign in/out are hidden and PIN management is
      // shown, so afterwards only the PIN management indicator is visible.
      if (visible) {
         SettingsBinding binding = fragment.binding;
         // Every access rechecks binding and throws if it was never initialised.
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         ((IncludedLayoutBinding) binding.videoSettings).selectedIndicator.setVisibility(View.GONE);
         binding = fragment.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         ((IncludedLayoutBinding) binding.pinManagement).selectedIndicator.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         ((IncludedLayoutBinding) binding.signInOut).selectedIndicator.setVisibility(View.GONE);
      }
   }
}
