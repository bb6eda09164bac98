/*
 * One click listener class serves two controls of WarningOverlayDialogFragment, with the action
 * code given at construction choosing what a click does.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;

public final class WarningOverlayContinueListener implements View.OnClickListener {
    public final WarningOverlayDialogFragment dialog;
    public final int action;

    @Override
    public final void onClick(View view) {
        // Action 0, used for the turn-on border, dismisses and opens settings through
        // dismissAndConfirm; any other value, 1 for the close icon, only dismisses the dialog.
        switch (this.action) {
            case 0:
                WarningOverlayDialogFragment warningOverlayDialogFragment = this.dialog;
                Intrinsics.checkNotNullParameter(warningOverlayDialogFragment, "this$0");
                warningOverlayDialogFragment.dismissAndConfirm();
                return;
            default:
                DialogFragment dialogFragment = this.dialog;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                // dismissAllowingStateLoss still dismisses after the host has saved its state,
                // where plain dismiss would throw.
                dialogFragment.dismissAllowingStateLoss();
                return;
        }
    }

    public WarningOverlayContinueListener(WarningOverlayDialogFragment warningOverlayDialogFragment, int i) {
        this.action = i;
        this.dialog = warningOverlayDialogFragment;
    }
}
