/*
 * Shows an upgrade dialog. onCreateView inflates upgrade_modal, requires five child views and
 * stores them in a binding, or throws with the first missing id. onViewCreated then uses that
 * binding to attach handlers to the later button and the header. The message, background and
 * upgrade button get no listener in this code.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;

import app.activity.GenericClickHandler;
import activity.ViewClickHandler;
import binding.UpgradeModalBinding;
import com.quarator.tve.R;
import app.util2.AppUtils;

public final class UpgradeModalFragment extends DialogFragment {
    public static final int $stable;
    /**
     * Set only when every required view is found; onViewCreated throws
     * UninitializedPropertyAccessException if it is still null.
     */
    public UpgradeModalBinding binding;

    static {
        $stable = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = getLayoutInflater().inflate(R.layout.upgrade_modal, container, false);
        // Updated before each lookup, so on failure it names the first missing view; for example,
        // a layout without later_button reports later_button even if other views are also absent.
        int missingId = R.id.header;
        TextView header = (TextView) AppUtils.findViewInChildren(view, R.id.header);
        if (header != null) {
            missingId = R.id.later_button;
            Button laterButton = (Button) AppUtils.findViewInChildren(view, R.id.later_button);
            if (laterButton != null) {
                missingId = R.id.message;
                TextView message = (TextView) AppUtils.findViewInChildren(view, R.id.message);
                if (message != null) {
                    missingId = R.id.modal_background;
                    View modalBackground = AppUtils.findViewInChildren(view, R.id.modal_background);
                    if (modalBackground != null) {
                        missingId = R.id.upgrade_button;
                        Button upgradeButton = (Button) AppUtils.findViewInChildren(view, R.id.upgrade_button);
                        if (upgradeButton != null) {
                            // The root must be a ConstraintLayout, or the cast throws
                            // ClassCastException.
                            ConstraintLayout layout = (ConstraintLayout) view;
                            binding = new UpgradeModalBinding(layout, header, laterButton, message, modalBackground,
                                    upgradeButton);
                            return layout;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its readable
        // name.
        String error = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(error);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        UpgradeModalBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The later button gets GenericClickHandler with code 12.
        binding.laterButton.setOnClickListener(new GenericClickHandler(this, 12));
        UpgradeModalBinding binding1 = this.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The header gets a ViewClickHandler with code 14, a different class from the later
        // button's.
        binding1.header.setOnClickListener(new ViewClickHandler(this, 14));
    }
}
