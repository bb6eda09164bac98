/*
 * Click listener for the turn-on text and the close hit area of WarningOverlayDialogFragment; for
 * the same action code it behaves exactly like WarningOverlayContinueListener.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;

public final class WarningOverlayDismissListener implements View.OnClickListener {
    public final WarningOverlayDialogFragment dialog;
    public final int action;

    @Override
    public final void onClick(View view) {
        // 0 dismisses and opens settings through dismissAndConfirm; every other code only
        // dismisses, without the settings call.
        switch (this.action) {
            case 0:
                WarningOverlayDialogFragment warningOverlayDialogFragment = this.dialog;
                Intrinsics.checkNotNullParameter(warningOverlayDialogFragment, "this$0");
                warningOverlayDialogFragment.dismissAndConfirm();
                return;
            default:
                DialogFragment dialogFragment = this.dialog;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismissAllowingStateLoss();
                return;
        }
    }

    /**
     * The action code picks the branch in onClick; the dialog passes 0 for the turn-on text or 1
     * for the close hit area.
     */
    public WarningOverlayDismissListener(WarningOverlayDialogFragment warningOverlayDialogFragment, int i) {
        this.action = i;
        this.dialog = warningOverlayDialogFragment;
    }
}
