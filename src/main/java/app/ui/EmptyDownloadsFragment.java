/*
 * Offline screen built from the empty_downloads layout that also watches for connectivity.
 * onCreateView binds the layout's views into a PgWarningBinding, and onViewCreated makes the FAQ
 * link text clickable. onStart and onStop drive a Handler poll: when the device is offline at
 * start, connectionChecker runs every 10 seconds until a network appears. It then relaunches
 * SplashActivity in a fresh task and finishes the current activity. onStop removes any pending
 * check, so the poll stops when the fragment is no longer started.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.activity.MultiClickListener;
import app.content.ViewUtils;
import app.databinding.PgWarningBinding;
import logging.Logger;
import app.util.AppUtils;

import com.quarator.android.ui.activities.SplashActivity;
import com.quarator.tve.R;

public final class EmptyDownloadsFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in onCreateView once every required view is found; onViewCreated throws if it is
     * still null.
     */
    public PgWarningBinding binding;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * connectionChecker runs on that thread.
     */
    public final Handler handler = new Handler();
    // Polls every 10 seconds until online, then restarts the app from the splash screen.
    public final Runnable connectionChecker = new Runnable() {
        @Override
        public final void run() {
            boolean isOnline;
            // A fragment with no activity counts as offline, so the checker reschedules itself
            // instead of touching a missing context.
            if (getActivity() != null) {
                FragmentActivity activity = getActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                if (AppUtils.isNetworkConnected(activity)) {
                    isOnline = true;
                } else {
                    isOnline = false;
                }
            } else {
                isOnline = false;
            }
            Logger.INSTANCE.log("Checking internet connection, isOnline = " + isOnline);
            if (isOnline) {
                // When online, the restart is launched from the current activity's context, and
                // that activity is finished right after.
                Context context = getActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                Intent intent = new Intent(getActivity(), SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.setFlags(268468224);
                context.startActivity(intent);
                Activity activity = getActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                activity.finish();
            } else {
                // Each miss posts exactly one more run 10000 ms later, so checks repeat every 10
                // seconds until a network is found or onStop removes them.
                handler.postDelayed(this, 10000L);
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The layout is inflated unattached; the fragment machinery attaches the returned root.
        View inflate = getLayoutInflater().inflate(R.layout.empty_downloads, viewGroup, false);
        // Required children are checked in order, and the first missing one falls to its else
        // branch, which records its id for the exception below.
        ImageView airplaneIcon = (ImageView) app.util2.AppUtils.findViewInChildren(inflate, R.id.airplane_icon);
        if (airplaneIcon != null) {
            ImageView downloadIcon = (ImageView) app.util2.AppUtils.findViewInChildren(inflate, R.id.download_icon);
            if (downloadIcon != null) {
                TextView downloadMessage = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.download_message);
                if (downloadMessage != null) {
                    View firstDivider = app.util2.AppUtils.findViewInChildren(inflate, R.id.first_divider);
                    if (firstDivider != null) {
                        TextView message = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.message);
                        if (message != null) {
                            TextView oneByOneMessage = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.one_by_one_message);
                            if (oneByOneMessage != null) {
                                View panel = app.util2.AppUtils.findViewInChildren(inflate, R.id.panel);
                                if (panel != null) {
                                    TextView readFaqsLink = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.read_faqs_link);
                                    if (readFaqsLink != null) {
                                        View secondDivider = app.util2.AppUtils.findViewInChildren(inflate, R.id.second_divider);
                                        if (secondDivider != null) {
                                            TextView watchOffline = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.watch_offline);
                                            if (watchOffline != null) {
                                                ImageView wifiIcon = (ImageView) app.util2.AppUtils.findViewInChildren(inflate, R.id.wifi_icon);
                                                if (wifiIcon != null) {
                                                    // The root must be a ConstraintLayout, because it is
                                                    // cast without a check.
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                                    this.binding = new PgWarningBinding(constraintLayout, airplaneIcon, downloadIcon, firstDivider, panel, readFaqsLink, secondDivider, watchOffline, wifiIcon);
                                                    return constraintLayout;
                                                }
                                                i = R.id.wifi_icon;
                                            } else {
                                                i = R.id.watch_offline;
                                            }
                                        } else {
                                            i = R.id.second_divider;
                                        }
                                    } else {
                                        i = R.id.read_faqs_link;
                                    }
                                } else {
                                    i = R.id.panel;
                                }
                            } else {
                                i = R.id.one_by_one_message;
                            }
                        } else {
                            i = R.id.message;
                        }
                    } else {
                        i = R.id.first_divider;
                    }
                } else {
                    i = R.id.download_message;
                }
            } else {
                i = R.id.download_icon;
            }
        } else {
            i = R.id.airplane_icon;
        }
        // Only reached when a child is missing, for example when wifi_icon is absent i is
        // R.id.wifi_icon and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        PgWarningBinding pgWarningBinding = this.binding;
        if (pgWarningBinding != null) {
            TextView textView = pgWarningBinding.readFaqsLink;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "binding.readFaqsLink");
            Resources resources = getResources();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "resources");
            // ViewUtils.setClickableText is given white, resolved through getColorCompat from this
            // fragment's resources, plus a MultiClickListener bound to this fragment as the tap
            // action.
            ViewUtils.setClickableText(textView, ViewUtils.getColorCompat(resources, android.R.color.white), new MultiClickListener(this, 4));
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The first check waits 10 seconds instead of running at once, and nothing is posted if
        // the device is already online at start.
        if (getActivity() != null) {
            FragmentActivity requireActivity = requireActivity();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            if (!AppUtils.isNetworkConnected(requireActivity)) {
                this.handler.postDelayed(this.connectionChecker, 10000L);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops the poll while the fragment is stopped; the next onStart posts a fresh check if
        // the device is still offline.
        this.handler.removeCallbacks(this.connectionChecker);
    }
}
