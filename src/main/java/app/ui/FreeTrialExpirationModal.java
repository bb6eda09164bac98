/*
 * Dialog that shows either a countdown message or a trial-ended message, then closes through OK.
 * The Companion factory packs the modal type, remaining time, unit label and playback flag into
 * the arguments. onCreateView binds the message, background and OK button into a
 * FreeTrialExpirationBinding. onViewCreated chooses the message from the arguments and wires OK to
 * a DialogClickListener. A countdown appears only for type "endingSoon" with a positive time;
 * every other case shows the ended message.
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

import app.activity.DialogClickListener;
import app.databinding.FreeTrialExpirationBinding;

import com.quarator.tve.R;

public final class FreeTrialExpirationModal extends DialogFragment {
    public static final Companion companion = new Companion();
    /**
     * Set in onCreateView; each use in onViewCreated throws if it is still null.
     */
    public FreeTrialExpirationBinding binding;

    public static final class Companion {
        // Bits 2, 4 and 8 of mask leave the matching argument at its default.
        public static FreeTrialExpirationModal newInstance(String str, int i, String str2, boolean z, int mask) {
            Companion companion = FreeTrialExpirationModal.companion;
            // Example: newInstance("endingSoon", 3, "hours", true, 8) keeps 3 and "hours" but
            // stores forPlayback as false, because bit 8 is set.
            int timeRemaining = (mask & 2) != 0 ? 0 : i;
            String unitType = (mask & 4) != 0 ? null : str2;
            boolean forPlayback = (mask & 8) != 0 ? false : z;
            Bundle bundle = new Bundle();
            // The type is stored as given, null included; onViewCreated compares it with
            // "endingSoon".
            bundle.putString("modalType", str);
            bundle.putInt("timeRemaining", timeRemaining);
            bundle.putString("timeRemainingUnitType", unitType);
            bundle.putBoolean("forPlayback", forPlayback);
            FreeTrialExpirationModal freeTrialExpirationModal = new FreeTrialExpirationModal();
            freeTrialExpirationModal.setArguments(bundle);
            return freeTrialExpirationModal;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated unattached; the required children are then checked in order, and the first
        // missing id is recorded for the exception.
        View inflate = getLayoutInflater().inflate(R.layout.free_trial_expiration_modal, viewGroup, false);
        TextView message = (TextView) app.util2.AppUtils.findViewInChildren(inflate, R.id.message);
        if (message != null) {
            View modalBackground = app.util2.AppUtils.findViewInChildren(inflate, R.id.modal_background);
            if (modalBackground != null) {
                Button button = (Button) app.util2.AppUtils.findViewInChildren(inflate, R.id.ok_button);
                if (button != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                    this.binding = new FreeTrialExpirationBinding(constraintLayout, message, modalBackground, button);
                    return constraintLayout;
                }
                i = R.id.ok_button;
            } else {
                i = R.id.modal_background;
            }
        } else {
            i = R.id.message;
        }
        // For example, with no ok_button view i is R.id.ok_button, and the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        String unitText = null;
        String modalType = arguments != null ? arguments.getString("modalType") : null;
        Bundle arguments2 = getArguments();
        int i = 0;
        // Without arguments the time is 0, which leads to the ended message.
        int timeRemaining = arguments2 != null ? arguments2.getInt("timeRemaining") : 0;
        Bundle arguments3 = getArguments();
        String unitType = arguments3 != null ? arguments3.getString("timeRemainingUnitType") : null;
        // The constant comes first in the comparison, so a null modal type is just unequal and
        // does not throw.
        if (kotlin.jvm.internal.Intrinsics.areEqual("endingSoon", modalType)) {
            // i serves as a flag set to 1 only when time remains; zero or negative time shows the
            // ended message even for "endingSoon".
            if (timeRemaining > 0) {
                i = 1;
            }
            if (i != 0) {
                FreeTrialExpirationBinding freeTrialExpirationBinding = this.binding;
                if (freeTrialExpirationBinding != null) {
                    TextView textView = freeTrialExpirationBinding.message;
                    int messageRes = R.string.free_trial_ending_soon_message;
                    Object[] objArr = new Object[1];
                    // Builds the count and unit, for example 5 with a null unit gives "5 "
                    // followed by the days string, and this text is the only format argument of
                    // the message resource.
                    StringBuilder sb = new StringBuilder();
                    sb.append(timeRemaining);
                    sb.append(' ');
                    if (unitType != null) {
                        unitText = unitType;
                    } else {
                        // A null unit falls back to the localized days string.
                        unitText = getString(R.string.days);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(unitText, "getString(R.string.days)");
                    }
                    sb.append(unitText);
                    objArr[0] = sb.toString();
                    textView.setText(getString(messageRes, objArr));
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                FreeTrialExpirationBinding freeTrialExpirationBinding2 = this.binding;
                if (freeTrialExpirationBinding2 != null) {
                    freeTrialExpirationBinding2.message.setText(getString(R.string.free_trial_ended_message));
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        } else {
            FreeTrialExpirationBinding freeTrialExpirationBinding3 = this.binding;
            if (freeTrialExpirationBinding3 != null) {
                freeTrialExpirationBinding3.message.setText(getString(R.string.free_trial_ended_message));
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        FreeTrialExpirationBinding freeTrialExpirationBinding4 = this.binding;
        if (freeTrialExpirationBinding4 != null) {
            // OK is wired the same way whichever message was chosen.
            freeTrialExpirationBinding4.okButton.setOnClickListener(new DialogClickListener(this, 11));
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

}
