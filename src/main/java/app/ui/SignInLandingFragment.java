/*
 * Shows the sign-in landing screen, where the operator choices offered depend on the stored
 * country code. onCreateView requires eighteen views and keeps eleven of them, with the root
 * layout, in the binding. onViewCreated logs a page view, reads from the arguments whether the
 * subscription has expired, calls updateRegionViews to show the group for the region, and attaches
 * listeners to that region's operator buttons. For "MY" with an expired subscription, it then
 * reveals a message group carrying the free-trial-ended text.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import app.activity.ActionClickListener;
import app.activity.ActionClickListener2;
import app.activity.DialogClickListener;
import app.content.ViewUtils;
import app.util.AppPreferences;
import app.databinding.SignInLandingBinding;
import app.player.analytics.EchoTracker;
import app.util2.AppUtils;
import com.quarator.tve.R;

public final class SignInLandingFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * Null until onCreateView succeeds; updateRegionViews and onViewCreated both read it, so
     * neither may run before the view exists.
     */
    public SignInLandingBinding binding;

    /**
     * Resets the screen to its operator-choice state: the message group is hidden and the common
     * group shown, whatever was visible before.
     */
    public final void updateRegionViews() {
        this.binding.messageIds.setVisibility(View.GONE);
        this.binding.signCommonIds.setVisibility(View.VISIBLE);
        // The values are View visibility constants, 8 for GONE and 0 for VISIBLE, so exactly one
        // of the two operator groups is shown.
        int myOperatorsVisibility = 8;
        int sgOperatorsVisibility = 0;
        // Calling equals on the literal means a null countryCode counts as non-SG, so the MY group
        // shows; for "SG" the pair stays 8 and 0 and only the SG group shows.
        if (!"SG".equals(AppPreferences.countryCode)) {
            myOperatorsVisibility = 0;
            sgOperatorsVisibility = 8;
        }
        this.binding.myOperators.setVisibility(myOperatorsVisibility);
        this.binding.sgOperators.setVisibility(sgOperatorsVisibility);
        TextView textView = this.binding.findOutMore;
        // The find-out-more text is made clickable, in a light grey colour, each time the region
        // views are reset.
        ViewUtils.setClickableText(textView, getResources().getColor(R.color.lightest_grey), new DialogClickListener(this, 10));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = getLayoutInflater().inflate(R.layout.sign_in_landing, viewGroup, false);
        // missingId is advanced before each lookup, so a null result names that view. For example,
        // a layout that has everything up to operator_unifi but no service_provider fails naming
        // service_provider.
        int missingId = R.id.bbc_player_logo;
        // Some views, such as this logo, the IP address field and the OK button, only have to
        // exist and are not kept in the binding.
        if (((ImageView) AppUtils.findViewInChildren(view, R.id.bbc_player_logo)) != null) {
            missingId = R.id.find_out_more;
            TextView textView = (TextView) AppUtils.findViewInChildren(view, R.id.find_out_more);
            if (textView != null) {
                missingId = R.id.ipAddressEditText;
                if (((EditText) AppUtils.findViewInChildren(view, R.id.ipAddressEditText)) != null) {
                    missingId = R.id.message;
                    TextView textView2 = (TextView) AppUtils.findViewInChildren(view, R.id.message);
                    if (textView2 != null) {
                        missingId = R.id.message_ids;
                        Group group = (Group) AppUtils.findViewInChildren(view, R.id.message_ids);
                        if (group != null) {
                            missingId = R.id.my_operators;
                            Group group2 = (Group) AppUtils.findViewInChildren(view, R.id.my_operators);
                            if (group2 != null) {
                                missingId = R.id.ok_button;
                                if (((Button) AppUtils.findViewInChildren(view, R.id.ok_button)) != null) {
                                    missingId = R.id.operator_astro;
                                    ImageButton imageButton = (ImageButton) AppUtils.findViewInChildren(view, R.id.operator_astro);
                                    if (imageButton != null) {
                                        missingId = R.id.operator_bbc_player_logo;
                                        if (((ImageView) AppUtils.findViewInChildren(view, R.id.operator_bbc_player_logo)) != null) {
                                            missingId = R.id.operator_message;
                                            if (((TextView) AppUtils.findViewInChildren(view, R.id.operator_message)) != null) {
                                                missingId = R.id.operator_singtel;
                                                ImageButton imageButton2 = (ImageButton) AppUtils.findViewInChildren(view, R.id.operator_singtel);
                                                if (imageButton2 != null) {
                                                    missingId = R.id.operator_starhub;
                                                    ImageButton imageButton3 = (ImageButton) AppUtils.findViewInChildren(view, R.id.operator_starhub);
                                                    if (imageButton3 != null) {
                                                        missingId = R.id.operator_unifi;
                                                        ImageButton imageButton4 = (ImageButton) AppUtils.findViewInChildren(view, R.id.operator_unifi);
                                                        if (imageButton4 != null) {
                                                            missingId = R.id.service_provider;
                                                            if (((TextView) AppUtils.findViewInChildren(view, R.id.service_provider)) != null) {
                                                                missingId = R.id.setIpButton;
                                                                if (((Button) AppUtils.findViewInChildren(view, R.id.setIpButton)) != null) {
                                                                    missingId = R.id.sg_operators;
                                                                    Group group3 = (Group) AppUtils.findViewInChildren(view, R.id.sg_operators);
                                                                    if (group3 != null) {
                                                                        missingId = R.id.sign_common_ids;
                                                                        Group group4 = (Group) AppUtils.findViewInChildren(view, R.id.sign_common_ids);
                                                                        if (group4 != null) {
                                                                            missingId = R.id.sign_in_close;
                                                                            ImageView imageView = (ImageView) AppUtils.findViewInChildren(view, R.id.sign_in_close);
                                                                            if (imageView != null) {
                                                                                // The root must be a ConstraintLayout, or the cast
                                                                                // throws ClassCastException.
                                                                                ConstraintLayout layout = (ConstraintLayout) view;
                                                                                this.binding = new SignInLandingBinding(layout, textView, textView2, group, group2, imageButton, imageButton2, imageButton3, imageButton4, group3, group4, imageView);
                                                                                return layout;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The page view is logged as soon as the view is created, before any argument or region
        // handling.
        EchoTracker.INSTANCE.sendDefaultPageView("player.sign_in.page", 4);
        Bundle arguments = getArguments();
        boolean subscriptionExpired;
        // Without arguments or without the key, the subscription counts as not expired, since
        // getBoolean returns false for a missing key.
        if (arguments != null) {
            subscriptionExpired = arguments.getBoolean("extraSubscriptionExpired");
        } else {
            subscriptionExpired = false;
        }
        // Called before the MY check below, which may show again the message group that this call
        // hides.
        updateRegionViews();
        this.binding.signInClose.setOnClickListener(new ActionClickListener(this, 12));
        // The same SG test as in updateRegionViews decides which two of the four operator buttons
        // get listeners here.
        if ("SG".equals(AppPreferences.countryCode)) {
            // Each operator listener captures the root view, this fragment and the expired flag at
            // setup time.
            this.binding.operatorStarhub.setOnClickListener(new StarHubSignInListener(view, this, subscriptionExpired));
            this.binding.operatorSingtel.setOnClickListener(new SingtelSignInListener(view, this, subscriptionExpired));
        } else {
            this.binding.operatorUnifi.setOnClickListener(new ActionClickListener2(subscriptionExpired, view, this));
            this.binding.operatorAstro.setOnClickListener(new OperatorClickListener(view, this, subscriptionExpired));
        }
        // A country code that is neither "SG" nor "MY", or a null one, gets the non-SG operator
        // buttons but never the expired message.
        if ("MY".equals(AppPreferences.countryCode)) {
            if (subscriptionExpired) {
                // The message group is made visible after updateRegionViews hid it; the operator
                // groups stay as that call left them.
                this.binding.messageIds.setVisibility(View.VISIBLE);
                this.binding.message.setText(getString(R.string.free_trial_ended_message));
            } else {
                // For MY without an expired subscription, the screen is reset a second time, which
                // leaves the same state as the first call.
                updateRegionViews();
            }
        }
    }
}
