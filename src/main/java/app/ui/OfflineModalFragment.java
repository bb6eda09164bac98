/*
 * Shows an offline notice and, while the fragment is started, polls connectivity every ten seconds
 * through a Handler. Once online, it starts SplashActivity and finishes the current activity.
 * onStart schedules the first check only if the device is offline at that moment,
 * connectionChecker reposts itself while still offline, and onStop removes any pending check, so
 * polling runs only between start and stop. onCreateView builds the binding, which onViewCreated
 * then uses to choose the message and the downloads button's visibility and action.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.viewbinding.OfflineModalBinding;
import com.quarator.android.ui.activities.SplashActivity;
import com.quarator.tve.R;

public final class OfflineModalFragment extends Fragment {
   public static final int DEFAULT_INDEX = 0;
   /**
    * Set in onCreateView; onViewCreated reads it, so it is null before the view exists.
    */
   public OfflineModalBinding binding;
   // Polls every 10 seconds until the device is online again, then restarts from the splash screen
   public final Runnable connectionChecker = new Runnable() {
      @Override
      public void run() {
         boolean online;
         // When the fragment has no activity the check counts as offline, so it keeps rescheduling
         // until onStop removes it.
         if (OfflineModalFragment.this.getActivity() != null) {
            FragmentActivity activity = OfflineModalFragment.this.getActivity();
            Intrinsics.checkNotNull(activity);
            if (AppUtils.isNetworkConnected(activity)) {
               online = true;
            } else {
               online = false;
            }
         } else {
            online = false;
         }

         StringBuilder builder = new StringBuilder();
         builder.append("Checking internet connection, isOnline = ");
         builder.append(online);
         Logger.info(builder.toString());
         if (online) {
            Context context = OfflineModalFragment.this.getActivity();
            Intrinsics.checkNotNull(context);
            Intent intent = new Intent(OfflineModalFragment.this.getActivity(), SplashActivity.class);
            intent.setFlags(268468224);
            context.startActivity(intent);
            // The current activity is finished after the splash activity is started, so going back
            // from the splash screen does not return here.
            Activity activity = OfflineModalFragment.this.getActivity();
            Intrinsics.checkNotNull(activity);
            activity.finish();
         } else {
            OfflineModalFragment.this.handler.postDelayed(this, 10000L);
         }
      }
   };
   /**
    * Created on the thread that constructs the fragment, so every check runs on that thread's
    * looper.
    */
   public final Handler handler = new Handler();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // The inflater argument goes unused; the fragment's own layout inflater builds the view.
      View view = this.getLayoutInflater().inflate(R.layout.offline_modal, group, false);
      // missingId always holds the id about to be looked up, so the exception names the first of
      // the three views that was not found.
      int missingId = R.id.downloads_button;
      ImageView downloadsButton = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.downloads_button);
      if (downloadsButton != null) {
         missingId = R.id.message;
         TextView message = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.message);
         if (message != null) {
            missingId = R.id.warning_icon;
            ImageView warningIcon = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.warning_icon);
            if (warningIcon != null) {
               // The root is cast to ConstraintLayout; a layout with any other root type throws
               // ClassCastException here.
               ConstraintLayout layout = (ConstraintLayout) view;
               this.binding = new OfflineModalBinding(layout, downloadsButton, message, warningIcon);
               return layout;
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public void onStart() {
      super.onStart();
      // If the device is online at start, no check is scheduled and the notice stays until a later
      // start finds it offline.
      if (this.getActivity() != null) {
         FragmentActivity activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         if (!AppUtils.isNetworkConnected(activity)) {
            this.handler.postDelayed(this.connectionChecker, 10000L);
         }
      }
   }

   @Override
   public void onStop() {
      super.onStop();
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

      // Removing the pending check ends the loop; without it, the runnable would keep polling
      // after the fragment has stopped.
      this.handler.removeCallbacks(this.connectionChecker);
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, bundle);
      CharSequence pendingMessage = AppPreferences.getToken();
      // A signed-in user (a stored token) gets the download wording and the downloads button.
      // Otherwise the restart wording is used and the button gets visibility 8.
      boolean hasPendingMessage = pendingMessage != null && pendingMessage.length() != 0;
      ((TextView) this.binding.message).setText(this.getString(hasPendingMessage ? R.string.offline_download_message : R.string.offline_restart_message));
      ((ImageView) this.binding.downloadsButton).setVisibility(hasPendingMessage ? View.VISIBLE : View.GONE);
      ((ImageView) this.binding.downloadsButton).setOnClickListener(new ClickHandler(this, view, 0));
   }
}
