/*
 * Dialog with a message and an OK button from the free_trial_started_modal layout. onCreateView
 * collects the three views into an ErrorScreenBinding and returns its root, and onViewCreated
 * gives the OK button a MultiClickListener bound to this fragment. No arguments are read, so the
 * text comes only from the layout.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.activity.MultiClickListener;
import app.databinding.ErrorScreenBinding;

import com.quarator.tve.R;

public final class FreeTrialStartedModal extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in onCreateView; onViewCreated throws if it is still null.
     */
    public ErrorScreenBinding binding;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = getLayoutInflater().inflate(R.layout.free_trial_started_modal, viewGroup, false);
        // Children are checked in order, and the first missing one falls to its else branch, which
        // records its id.
        TextView message = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.message);
        if (message != null) {
            View modalBackground = app.util2.AppUtils.findViewInChildren(inflate, R.id.modal_background);
            if (modalBackground != null) {
                Button button = (Button) app.util2.AppUtils.findViewInChildren(inflate, R.id.ok_button);
                if (button != null) {
                    ErrorScreenBinding errorScreenBinding = new ErrorScreenBinding((ConstraintLayout) inflate, message, modalBackground, button);
                    this.binding = errorScreenBinding;
                    return errorScreenBinding.getRoot();
                }
                i = R.id.ok_button;
            } else {
                i = R.id.modal_background;
            }
        } else {
            i = R.id.message;
        }
        // For example, a missing modal_background yields an exception naming
        // R.id.modal_background.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ErrorScreenBinding errorScreenBinding = this.binding;
        if (errorScreenBinding != null) {
            ((Button) errorScreenBinding.okButton).setOnClickListener(new MultiClickListener(this, 12));
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

}
