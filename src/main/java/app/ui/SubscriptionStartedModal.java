/*
 * Inflates the subscription-started layout and makes its OK button close the dialog.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.quarator.tve.R;

/**
 * Modal telling the user the subscription has started; OK closes it.
 */
public final class SubscriptionStartedModal extends DialogFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.subscription_started_modal, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Allowing state loss lets the tap close the dialog even after the host has saved
                // its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }
}
