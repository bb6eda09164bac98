/*
 * Shows a warning overlay with a turn-on control, a continue button and optional close controls.
 * onCreateView inflates the layout, requires some views, accepts others as missing, and keeps them
 * in binding. onViewCreated attaches listeners: both parts of the turn-on control lead to
 * dismissAndConfirm, and both close controls only dismiss. dismissAndConfirm closes the dialog
 * first and then asks a BaseActivity host to open settings with true.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.activity.BaseActivity;
import app.activity.MultiClickListener;
import app.util2.AppUtils;
import binding.PgWarningBinding;

import com.quarator.tve.R;

public final class WarningOverlayDialogFragment extends DialogFragment {
    public static final int initialAction = 0;

    /**
     * Set in onCreateView; onViewCreated throws UninitializedPropertyAccessException if it is
     * still null.
     */
    public PgWarningBinding binding;

    public final void dismissAndConfirm() {
        // The dialog is dismissed before settings open; the state-loss variant does not throw when
        // the host has already saved its state.
        dismissAllowingStateLoss();
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = null;
        BaseActivity baseActivity2 = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity2 != null) {
            baseActivity = baseActivity2;
        }
        // A host that is not a BaseActivity only gets the dismissal.
        if (baseActivity != null) {
            baseActivity.openSettings(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = getLayoutInflater().inflate(R.layout.pg_warning_overlay, viewGroup, false);
        // i holds the id being checked, so the exception names the first missing required view.
        int i = R.id.checkbox;
        CheckBox checkBox = (CheckBox) AppUtils.findViewInChildren(inflate, R.id.checkbox);
        if (checkBox != null) {
            // close and close_icon_hit_area are looked up without a check and may be null;
            // onViewCreated allows for that.
            ImageView findViewByIdRecursive = (ImageView) AppUtils.findViewInChildren(inflate, R.id.close);
            View findViewByIdRecursive2 = AppUtils.findViewInChildren(inflate, R.id.close_icon_hit_area);
            i = R.id.continue_button;
            Button button = (Button) AppUtils.findViewInChildren(inflate, R.id.continue_button);
            if (button != null) {
                i = R.id.dont_ask_again;
                // dont_ask_again, header and message must exist but are not kept in the binding.
                if (((TextView) AppUtils.findViewInChildren(inflate, R.id.dont_ask_again)) != null) {
                    i = R.id.header;
                    if (((TextView) AppUtils.findViewInChildren(inflate, R.id.header)) != null) {
                        i = R.id.lock_icon;
                        ImageView findViewByIdRecursive3 = (ImageView) AppUtils.findViewInChildren(inflate, R.id.lock_icon);
                        if (findViewByIdRecursive3 != null) {
                            i = R.id.message;
                            if (((TextView) AppUtils.findViewInChildren(inflate, R.id.message)) != null) {
                                // modal_background is optional too and is stored even when null.
                                View findViewByIdRecursive4 = AppUtils.findViewInChildren(inflate, R.id.modal_background);
                                // The last two required views track their id in i2 instead, which
                                // is copied into i below when either is missing.
                                int i2 = R.id.turn_on_button_border;
                                View findViewByIdRecursive5 = AppUtils.findViewInChildren(inflate, R.id.turn_on_button_border);
                                if (findViewByIdRecursive5 != null) {
                                    i2 = R.id.turn_on_text;
                                    TextView textView = (TextView) AppUtils.findViewInChildren(inflate, R.id.turn_on_text);
                                    if (textView != null) {
                                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                        this.binding = new PgWarningBinding(constraintLayout, checkBox, findViewByIdRecursive, findViewByIdRecursive2, button, findViewByIdRecursive3, findViewByIdRecursive4, findViewByIdRecursive5, textView);
                                        return constraintLayout;
                                    }
                                }
                                // E.g. with turn_on_text missing, i2 is R.id.turn_on_text here, so
                                // the exception names that id; with the border missing, i2 is
                                // still R.id.turn_on_button_border.
                                i = i2;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:id/name form of whichever id was left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        PgWarningBinding pgWarningBinding = this.binding;
        if (pgWarningBinding != null) {
            // The border and its text are separate views with listeners of two classes, but action
            // 0 makes both call dismissAndConfirm.
            pgWarningBinding.turnOnButtonBorder.setOnClickListener(new WarningOverlayContinueListener(this, 0));
            PgWarningBinding pgWarningBinding2 = this.binding;
            if (pgWarningBinding2 != null) {
                pgWarningBinding2.turnOnText.setOnClickListener(new WarningOverlayDismissListener(this, 0));
                PgWarningBinding pgWarningBinding3 = this.binding;
                if (pgWarningBinding3 != null) {
                    PgWarningBinding pgWarningBinding4 = this.binding;
                    if (pgWarningBinding4 != null) {
                        ((Button) pgWarningBinding4.continueButton).setOnClickListener(new MultiClickListener(this, 6));
                        PgWarningBinding pgWarningBinding5 = this.binding;
                        if (pgWarningBinding5 != null) {
                            // The close views are optional in some layouts
                            View view2 = pgWarningBinding5.close;
                            if (view2 != null) {
                                // Action 1 makes both close controls dismiss without opening
                                // settings.
                                view2.setOnClickListener(new WarningOverlayContinueListener(this, 1));
                            }
                            PgWarningBinding pgWarningBinding6 = this.binding;
                            if (pgWarningBinding6 != null) {
                                View view3 = pgWarningBinding6.closeIconHitArea;
                                if (view3 != null) {
                                    view3.setOnClickListener(new WarningOverlayDismissListener(this, 1));
                                    return;
                                }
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
        // Reached only if onCreateView did not set binding; the helper always throws, so the throw
        // null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
