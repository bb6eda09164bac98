/*
 * Shows the sign-out screen. onCreateView inflates the layout and binds three required views plus
 * an optional cancel button. onViewCreated attaches click handlers to the sign-out button and,
 * when it is present, the cancel button.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.activity.GenericClickHandler;
import app.activity.MultiClickListener;
import app.databinding.SignOutScreenBinding;
import app.util2.AppUtils;
import com.quarator.tve.R;

public final class SignOutFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * Holds a null cancelButton when the layout lacks it; the other views are always non-null once
     * this is set.
     */
    public SignOutScreenBinding binding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = getLayoutInflater().inflate(R.layout.sign_out_screen, viewGroup, false);
        // The cancel button is optional in this layout
        Button button = (Button) AppUtils.findViewInChildren(view, R.id.cancel_button);
        // missingId follows only the lookups of required views, so the exception can name
        // sign_in_again_message, sign_out_button or sign_out_message, but never the cancel button.
        int missingId = R.id.sign_in_again_message;
        TextView textView = (TextView) AppUtils.findViewInChildren(view, R.id.sign_in_again_message);
        if (textView != null) {
            missingId = R.id.sign_out_button;
            Button button2 = (Button) AppUtils.findViewInChildren(view, R.id.sign_out_button);
            if (button2 != null) {
                missingId = R.id.sign_out_message;
                TextView textView2 = (TextView) AppUtils.findViewInChildren(view, R.id.sign_out_message);
                if (textView2 != null) {
                    this.binding = new SignOutScreenBinding((ConstraintLayout) view, button, textView, button2, textView2);
                    return this.binding.getRoot();
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View cancelButton = (Button) this.binding.cancelButton;
        // The cancel button may be absent from the layout; without this check, such a layout would
        // throw NullPointerException here.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new MultiClickListener(this, 11));
        }
        ((Button) this.binding.signOutButton).setOnClickListener(new GenericClickHandler(this, 11));
    }
}
