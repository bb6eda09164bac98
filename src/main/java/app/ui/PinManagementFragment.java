/*
 * Lists the PIN management options. It inflates the options layout and checks that all six
 * required views are present. It then shows the saved rating level name on one button and gives
 * the change, reset, turn-off and forgotten-PIN buttons their click listeners. onCreateView builds
 * the binding that onViewCreated then depends on.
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
import androidx.fragment.app.Fragment;

import app.activity.ActionClickListener;
import app.activity.DialogClickListener;
import app.activity.GenericClickHandler;
import app.activity.MultiClickListener;
import app.util.AppPreferences;
import app.databinding.PinManagementOptionsBinding;
import app.util2.AppUtils;
import com.quarator.tve.R;

public final class PinManagementFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set only when every required view is found; otherwise onCreateView throws and this stays
     * null.
     */
    public PinManagementOptionsBinding binding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates with attachToRoot false, which leaves adding the view to the container to the
        // fragment machinery.
        View view = getLayoutInflater().inflate(R.layout.pin_management_options, viewGroup, false);
        // Tracks the ID being looked up so that the exception names the first missing view; for
        // example, if reset_pin is absent the message ends with its resource name.
        int missingId = R.id.change_button;
        Button button = (Button) AppUtils.findViewInChildren(view, R.id.change_button);
        if (button != null) {
            missingId = R.id.check_mark;
            ImageView imageView = (ImageView) AppUtils.findViewInChildren(view, R.id.check_mark);
            if (imageView != null) {
                missingId = R.id.forgotten_pin;
                Button button2 = (Button) AppUtils.findViewInChildren(view, R.id.forgotten_pin);
                if (button2 != null) {
                    missingId = R.id.reset_pin;
                    Button button3 = (Button) AppUtils.findViewInChildren(view, R.id.reset_pin);
                    if (button3 != null) {
                        missingId = R.id.selected_rating;
                        Button button4 = (Button) AppUtils.findViewInChildren(view, R.id.selected_rating);
                        if (button4 != null) {
                            missingId = R.id.turn_off_pin;
                            Button button5 = (Button) AppUtils.findViewInChildren(view, R.id.turn_off_pin);
                            if (button5 != null) {
                                ConstraintLayout layout = (ConstraintLayout) view;
                                this.binding = new PinManagementOptionsBinding(layout, button, imageView, button2, button3, button4, button5);
                                return layout;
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
        // The selected-rating button gets no click listener here, unlike the four buttons below
        // it.
        TextView selectedRating = (Button) this.binding.selectedRating;
        // Shows the level name stored under "pinLevelName"; when nothing is stored, the null
        // default leaves the button text empty.
        selectedRating.setText(AppPreferences.prefs.getString("pinLevelName", null));
        ((Button) this.binding.changeButton).setOnClickListener(new MultiClickListener(this, 7));
        ((Button) this.binding.resetPin).setOnClickListener(new GenericClickHandler(this, 5));
        ((Button) this.binding.turnOffPin).setOnClickListener(new ActionClickListener(this, 5));
        ((Button) this.binding.forgottenPin).setOnClickListener(new DialogClickListener(this, 6));
    }
}
