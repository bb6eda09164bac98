/*
 * Shows a dialog overlay for restricted content. onCreateView inflates restricted_content_overlay
 * and builds a binding from its children, throwing when a required one is missing. onViewCreated
 * then attaches click handlers through that binding, so it relies on onCreateView having run
 * first; the lifecycle calls them in that order. dismissAndTurnOn closes the dialog and, when the
 * host is a BaseActivity, asks it to open settings with true.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.activity.BaseActivity;
import app.activity.GenericClickHandler;
import activity.ViewClickHandler;
import binding.RestrictedContentOverlayBinding;
import com.quarator.tve.R;
import app.util2.AppUtils;

public final class RestrictedContentFragment extends DialogFragment {
    public static final int $stable;
    /**
     * Set only by onCreateView; each read in onViewCreated throws
     * UninitializedPropertyAccessException if it is still null.
     */
    public RestrictedContentOverlayBinding binding;

    static {
        $stable = 0;
    }

    /**
     * Dismissal happens first; if the host is not a BaseActivity, nothing else happens.
     */
    public final void dismissAndTurnOn() {
        dismissAllowingStateLoss();
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity;
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = null;
        }
        if (baseActivity != null) {
            baseActivity.openSettings(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = getLayoutInflater().inflate(R.layout.restricted_content_overlay, container, false);
        // close and close_icon_hit_area are optional and may be null; only the close view gets a
        // null check later.
        ImageView close = (ImageView) AppUtils.findViewInChildren(view, R.id.close);
        View closeIconHitArea = AppUtils.findViewInChildren(view, R.id.close_icon_hit_area);
        // Tracks the id being looked up, so the error names the first missing view. Example: if
        // header is found but lock_icon is not, missingId is lock_icon when the loop exits.
        int missingId = R.id.header;
        TextView header = (TextView) AppUtils.findViewInChildren(view, R.id.header);
        if (header != null) {
            missingId = R.id.lock_icon;
            ImageView lockIcon = (ImageView) AppUtils.findViewInChildren(view, R.id.lock_icon);
            if (lockIcon != null) {
                missingId = R.id.message;
                TextView message = (TextView) AppUtils.findViewInChildren(view, R.id.message);
                if (message != null) {
                    // modal_background is looked up without a check, so missingId never names it.
                    View modalBackground = AppUtils.findViewInChildren(view, R.id.modal_background);
                    missingId = R.id.no_button;
                    Button noButton = (Button) AppUtils.findViewInChildren(view, R.id.no_button);
                    if (noButton != null) {
                        missingId = R.id.turn_on_button_border;
                        View turnOnButtonBorder = AppUtils.findViewInChildren(view, R.id.turn_on_button_border);
                        if (turnOnButtonBorder != null) {
                            missingId = R.id.turn_on_text;
                            TextView turnOnText = (TextView) AppUtils.findViewInChildren(view, R.id.turn_on_text);
                            if (turnOnText != null) {
                                // The layout root must be a ConstraintLayout; another root type
                                // throws ClassCastException.
                                ConstraintLayout layout = (ConstraintLayout) view;
                                binding = new RestrictedContentOverlayBinding(layout, close, closeIconHitArea, header,
                                        lockIcon, message, modalBackground, noButton, turnOnButtonBorder, turnOnText);
                                return layout;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        String error = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(error);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RestrictedContentOverlayBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The turn-on text and the modal background share ModalClickHandler type 0, and close and
        // no share type 1.
        binding.turnOnText.setOnClickListener(new ModalClickHandler(this, 0));
        RestrictedContentOverlayBinding binding1 = this.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding1.modalBackground.setOnClickListener(new ModalClickHandler(this, 0));
        RestrictedContentOverlayBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Header and message get handlers of two other classes, both with code 7.
        binding2.header.setOnClickListener(new GenericClickHandler(this, 7));
        RestrictedContentOverlayBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding3.message.setOnClickListener(new ViewClickHandler(this, 7));
        RestrictedContentOverlayBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View close = binding4.close;
        // close may be absent from the layout, so its listener is set only when it was found.
        if (close != null) {
            close.setOnClickListener(new ModalClickHandler(this, 1));
        }
        RestrictedContentOverlayBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View noButton = binding5.noButton;
        // noButton was required in onCreateView, so this check passes whenever the binding came
        // from there.
        if (noButton != null) {
            noButton.setOnClickListener(new ModalClickHandler(this, 1));
        }
    }
}
