/*
 * Builds the settings list: three rows (video settings, PIN management, sign in/out), each bound
 * with the same IncludedLayoutBinding type, plus four tappable text links. onCreate reads whether
 * to jump straight to PIN management, onCreateView inflates and checks the views into binding, and
 * onViewCreated fills the row titles, shows or hides their arrows by device type and attaches
 * listeners. The row listeners get this fragment and the tablet flag, and reach back into binding
 * to move the selection marker. After wiring, onViewCreated may open one row itself by simulating
 * a click on it.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

import app.activity.ActionClickListener;
import app.activity.DialogClickListener;
import app.activity.GenericClickHandler;
import app.activity.MultiClickListener;
import app.content.ViewUtils;
import app.util.AppUtils;
import binding.IncludedLayoutBinding;
import binding.SettingsBinding;
import app.util.AppPreferences;

import com.quarator.tve.R;

public final class SettingsFragment2 extends Fragment {
    public static final Companion Companion = new Companion();

    /**
     * Filled by onCreateView; every later access, here and in the row listeners, throws
     * UninitializedPropertyAccessException if it is still null.
     */
    public SettingsBinding binding;
    /**
     * Starts FALSE, but onCreate overwrites it, with null when there are no arguments; only a
     * value equal to TRUE triggers the PIN jump, so null and FALSE act the same.
     */
    public Boolean defaultToPin = Boolean.FALSE;

    public static final class Companion {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Boolean z;
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A bundle without the key yields false through the default argument.
            z = Boolean.valueOf(arguments.getBoolean("extraDefaultToPin", false));
        } else {
            z = null;
        }
        this.defaultToPin = z;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container itself.
        View inflate = getLayoutInflater().inflate(R.layout.settings_list, viewGroup, false);
        // i tracks the id being looked up, so the final exception names the first missing view;
        // e.g. if terms_and_conditions is absent, i is R.id.terms_and_conditions when the checks
        // fall through.
        int i = R.id.about_bbc_player;
        TextView textView = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.about_bbc_player);
        if (textView != null) {
            i = R.id.bbc_channels_app;
            TextView textView2 = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.bbc_channels_app);
            if (textView2 != null) {
                i = R.id.help_and_support;
                TextView textView3 = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.help_and_support);
                if (textView3 != null) {
                    i = R.id.pin_management;
                    View findViewByIdRecursive = app.util2.AppUtils.findViewInChildren(inflate, R.id.pin_management);
                    if (findViewByIdRecursive != null) {
                        // Each of the three rows is wrapped in its own IncludedLayoutBinding, so
                        // title, arrow and selectedIndicator are reached per row.
                        IncludedLayoutBinding pinManagementBinding = IncludedLayoutBinding.bind(findViewByIdRecursive);
                        i = R.id.sign_in_out;
                        View findViewByIdRecursive2 = app.util2.AppUtils.findViewInChildren(inflate, R.id.sign_in_out);
                        if (findViewByIdRecursive2 != null) {
                            IncludedLayoutBinding signInOutBinding = IncludedLayoutBinding.bind(findViewByIdRecursive2);
                            i = R.id.terms_and_conditions;
                            TextView textView4 = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.terms_and_conditions);
                            if (textView4 != null) {
                                i = R.id.video_settings;
                                View findViewByIdRecursive3 = app.util2.AppUtils.findViewInChildren(inflate, R.id.video_settings);
                                if (findViewByIdRecursive3 != null) {
                                    IncludedLayoutBinding videoSettingsBinding = IncludedLayoutBinding.bind(findViewByIdRecursive3);
                                    // The binding is built only after every required view is
                                    // found; any miss skips it and reaches the throw below.
                                    this.binding = new SettingsBinding((ConstraintLayout) inflate, textView, textView2, textView3, pinManagementBinding, signInOutBinding, textView4, videoSettingsBinding);
                                    return this.binding.getRoot();
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package:id/name form, so the message points at the missing
        // entry.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        boolean isSignedIn;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        // Read once and handed to all three row listeners, which use it to decide whether to move
        // the selection marker.
        boolean isTablet = AppUtils.isTablet(context);
        SettingsBinding settingsBinding = this.binding;
        // Row titles come from string resources, so they follow the device language.
        if (settingsBinding != null) {
            ((IncludedLayoutBinding) settingsBinding.videoSettings).title.setText(getString(R.string.video_settings));
            SettingsBinding settingsBinding2 = this.binding;
            // Arrows show only on phones and are GONE on tablets; the same rule is applied to each
            // of the three rows.
            if (settingsBinding2 != null) {
                ((ImageView) ((IncludedLayoutBinding) settingsBinding2.videoSettings).arrow).setVisibility(AppUtils.isTablet(view.getContext()) ? View.GONE : View.VISIBLE);
                SettingsBinding settingsBinding3 = this.binding;
                // VideoSettingsClickListener opens the video settings page and, on tablets, moves
                // the marker to this row.
                if (settingsBinding3 != null) {
                    ((IncludedLayoutBinding) settingsBinding3.videoSettings).getRoot().setOnClickListener(new VideoSettingsClickListener(this, isTablet));
                    SettingsBinding settingsBinding4 = this.binding;
                    if (settingsBinding4 != null) {
                        ((IncludedLayoutBinding) settingsBinding4.pinManagement).title.setText(getString(R.string.pin_management));
                        SettingsBinding settingsBinding5 = this.binding;
                        if (settingsBinding5 != null) {
                            ((ImageView) ((IncludedLayoutBinding) settingsBinding5.pinManagement).arrow).setVisibility(AppUtils.isTablet(view.getContext()) ? View.GONE : View.VISIBLE);
                            SettingsBinding settingsBinding6 = this.binding;
                            // The PIN row's listener gets the same fragment and tablet flag as the
                            // other rows.
                            if (settingsBinding6 != null) {
                                ((IncludedLayoutBinding) settingsBinding6.pinManagement).getRoot().setOnClickListener(new VisibilityClickListener(this, isTablet));
                                AppPreferences appPreferences = AppPreferences.INSTANCE;
                                String accessToken = AppPreferences.getAccessToken();
                                if (accessToken != null) {
                                    // Signed in means a stored token with at least one character:
                                    // a null or empty token counts as signed out.
                                    isSignedIn = accessToken.length() != 0;
                                } else {
                                    isSignedIn = false;
                                }
                                SettingsBinding settingsBinding7 = this.binding;
                                // The title shows the action to take: sign in when signed out,
                                // sign out when signed in.
                                if (settingsBinding7 != null) {
                                    ((IncludedLayoutBinding) settingsBinding7.signInOut).title.setText(getString(!isSignedIn ? R.string.sign_in : R.string.sign_out));
                                    SettingsBinding settingsBinding8 = this.binding;
                                    if (settingsBinding8 != null) {
                                        ImageView imageView = (ImageView) ((IncludedLayoutBinding) settingsBinding8.signInOut).arrow;
                                        Context context2 = view.getContext();
                                        Intrinsics.checkNotNullExpressionValue(context2, "view.context");
                                        // Same phone-only arrow rule as the other rows, written
                                        // with the condition the other way round.
                                        imageView.setVisibility(!AppUtils.isTablet(context2) ? View.VISIBLE : View.GONE);
                                        SettingsBinding settingsBinding9 = this.binding;
                                        // The sign-in state is captured now, so the row's title
                                        // and action stay as they were when this view was built
                                        // until onViewCreated runs again.
                                        if (settingsBinding9 != null) {
                                            ((IncludedLayoutBinding) settingsBinding9.signInOut).getRoot().setOnClickListener(new SignInOutClickListener(isSignedIn, this, isTablet));
                                            SettingsBinding settingsBinding10 = this.binding;
                                            if (settingsBinding10 != null) {
                                                TextView textView = (TextView) settingsBinding10.aboutBbcPlayer;
                                                Intrinsics.checkNotNullExpressionValue(textView, "binding.aboutBbcPlayer");
                                                // All four links go through
                                                // ViewUtils.setClickableText with the same
                                                // lightest_grey colour, each with its own listener.
                                                ViewUtils.setClickableText(textView, getResources().getColor(R.color.lightest_grey), new ActionClickListener(this, 11));
                                                SettingsBinding settingsBinding11 = this.binding;
                                                if (settingsBinding11 != null) {
                                                    TextView textView2 = (TextView) settingsBinding11.helpAndSupport;
                                                    Intrinsics.checkNotNullExpressionValue(textView2, "binding.helpAndSupport");
                                                    ViewUtils.setClickableText(textView2, getResources().getColor(R.color.lightest_grey), new DialogClickListener(this, 9));
                                                    SettingsBinding settingsBinding12 = this.binding;
                                                    if (settingsBinding12 != null) {
                                                        TextView textView3 = (TextView) settingsBinding12.termsAndConditions;
                                                        Intrinsics.checkNotNullExpressionValue(textView3, "binding.termsAndConditions");
                                                        ViewUtils.setClickableText(textView3, getResources().getColor(R.color.lightest_grey), new MultiClickListener(this, 10));
                                                        SettingsBinding settingsBinding13 = this.binding;
                                                        if (settingsBinding13 != null) {
                                                            TextView textView4 = (TextView) settingsBinding13.bbcChannelsApp;
                                                            Intrinsics.checkNotNullExpressionValue(textView4, "binding.bbcChannelsApp");
                                                            ViewUtils.setClickableText(textView4, getResources().getColor(R.color.lightest_grey), new GenericClickHandler(this, 10));
                                                            // Intrinsics.areEqual compares by equals and copes
                                                            // with null, so a null defaultToPin just takes the
                                                            // path below.
                                                            if (Intrinsics.areEqual(this.defaultToPin, Boolean.TRUE)) {
                                                                // Open PIN management once, when asked for by the arguments
                                                                SettingsBinding settingsBinding14 = this.binding;
                                                                // Simulating a click runs the PIN row's own
                                                                // listener, so the jump follows the same path as a
                                                                // user tap.
                                                                if (settingsBinding14 != null) {
                                                                    ((IncludedLayoutBinding) settingsBinding14.pinManagement).getRoot().callOnClick();
                                                                    // Reset because onCreate runs once per fragment
                                                                    // instance while onViewCreated runs again whenever
                                                                    // the view is rebuilt, e.g. on return from the back
                                                                    // stack, which would otherwise reopen the PIN page.
                                                                    this.defaultToPin = Boolean.FALSE;
                                                                    // Returning here also skips the tablet default
                                                                    // below, so PIN management wins over video settings.
                                                                    return;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // A fresh tablet check on the same view's context,
                                                            // so it agrees with isTablet above.
                                                            Context context4 = view.getContext();
                                                            Intrinsics.checkNotNullExpressionValue(context4, "view.context");
                                                            if (AppUtils.isTablet(context4)) {
                                                                // Tablets show the video settings by default
                                                                SettingsBinding settingsBinding15 = this.binding;
                                                                // callOnClick runs VideoSettingsClickListener just
                                                                // as a tap would, which opens the page and marks
                                                                // this row selected.
                                                                if (settingsBinding15 != null) {
                                                                    ((IncludedLayoutBinding) settingsBinding15.videoSettings).getRoot().callOnClick();
                                                                    return;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // On phones nothing is opened and only the list is
                                                            // shown.
                                                            return;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Reached only if binding is null; Kotlin's helper always throws, so this throw null, like
        // each one above, is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
