/*
 * Shows a single PIN entry screen whose title, subtitle, button text and forgot-PIN button all
 * depend on an entry type string passed in through the fragment arguments. The Factory stores the
 * type, onCreateView inflates the layout and builds the binding, and onViewCreated reads the type
 * back. onViewCreated also wires the PinEntryView so that each digit change updates enteredPin and
 * the next button, and attaches the click listeners. onViewCreated uses binding, so it relies on
 * the fragment lifecycle running onCreateView first.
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
import app.databinding.ErrorMessageBinding;
import app.databinding.PinEntryScreenBinding;
import text.StringChecks;
import app.util2.AppUtils;
import com.quarator.android.ui.views.PinEntryView;
import com.quarator.tve.R;

public final class PinEntryFragment extends Fragment {
    public static final Factory FACTORY = new Factory();
    /**
     * Null until onCreateView finds every required view; all later setup reads the views through
     * it.
     */
    public PinEntryScreenBinding binding;
    /**
     * The latest value reported by the PinEntryView, overwritten on every change whether complete
     * or not; null before the first change.
     */
    public String enteredPin;
    /**
     * Set in onViewCreated, so it is still null if read before then.
     */
    public String entryType;

    public static final class Factory {
        public final PinEntryFragment newInstance(String entryType) {
            PinEntryFragment pinEntryFragment = new PinEntryFragment();
            Bundle bundle = new Bundle();
            // The key must match the one read in onViewCreated; a type that is missing or null
            // there falls back to "choose pin".
            bundle.putString("extraEntryType", entryType);
            pinEntryFragment.setArguments(bundle);
            return pinEntryFragment;
        }
    }

    public final String getEntryType() {
        return this.entryType;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.pin_entry_screen, viewGroup, false);
        // missingId always holds the ID of the view being looked up, so when a lookup returns null
        // the exception names exactly that view. For example, a layout lacking next_button fails
        // with that resource name even though the error message and forgot-PIN views were found.
        int missingId = R.id.error_message;
        View errorMessageView = AppUtils.findViewInChildren(view, R.id.error_message);
        if (errorMessageView != null) {
            ErrorMessageBinding errorMessage = ErrorMessageBinding.bind(errorMessageView);
            missingId = R.id.forgot_pin_button;
            Button button = (Button) AppUtils.findViewInChildren(view, R.id.forgot_pin_button);
            if (button != null) {
                missingId = R.id.next_button;
                Button button2 = (Button) AppUtils.findViewInChildren(view, R.id.next_button);
                if (button2 != null) {
                    missingId = R.id.pin_entry_view;
                    PinEntryView pinEntryView = (PinEntryView) AppUtils.findViewInChildren(view, R.id.pin_entry_view);
                    if (pinEntryView != null) {
                        missingId = R.id.tab;
                        ImageView imageView = (ImageView) AppUtils.findViewInChildren(view, R.id.tab);
                        if (imageView != null) {
                            // The root must be a ConstraintLayout because the binding takes it as
                            // one; any other root type throws ClassCastException.
                            ConstraintLayout layout = (ConstraintLayout) view;
                            this.binding = new PinEntryScreenBinding(layout, errorMessage, button, button2, pinEntryView, imageView);
                            return layout;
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
        Bundle arguments = getArguments();
        String argumentType = arguments != null ? arguments.getString("extraEntryType") : null;
        this.entryType = argumentType == null ? "choose pin" : argumentType;
        ((PinEntryView) this.binding.pinEntryView).setPinChangedListener(new PinEntryView.PinChangedListener() {
            @Override
            public void onPinChanged(String pin) {
                PinEntryFragment fragment = PinEntryFragment.this;
                fragment.enteredPin = pin;
                // Unfilled digits are shown as "?", so the pin is only complete without them
                fragment.binding.nextButton.setEnabled(!StringChecks.contains(pin, "?"));
            }
        });
        // The title and subtitle views belong to the PinEntryView's own layout, so they are found
        // through it and not through the binding.
        TextView titleView = (TextView) ((PinEntryView) this.binding.pinEntryView).findViewById(R.id.title);
        int titleRes;
        // Each of the three switches maps the entry type to a string resource; a type matching no
        // case, including the default "choose pin", takes the default branch.
        switch (getEntryType()) {
            case "reset confirm pin":
                titleRes = R.string.reset_pin_title_1;
                break;
            case "turn off pin":
                titleRes = R.string.turn_off_pin;
                break;
            case "change rating":
                titleRes = R.string.change_rating_level_title;
                break;
            case "forgot pin":
                titleRes = R.string.forgotten_pin_title;
                break;
            case "reset enter new pin":
                titleRes = R.string.reset_pin_title_2;
                break;
            default:
                titleRes = R.string.choose_pin_title;
                break;
        }
        titleView.setText(getString(titleRes));
        TextView subtitleView = (TextView) ((PinEntryView) this.binding.pinEntryView).findViewById(R.id.subtitle);
        int subtitleRes;
        switch (getEntryType()) {
            case "reset confirm pin":
                subtitleRes = R.string.reset_pin_subtitle_1;
                break;
            case "turn off pin":
                subtitleRes = R.string.turn_off_pin_confirmation_message;
                break;
            case "change rating":
                subtitleRes = R.string.change_rating_level_subtitle;
                break;
            case "forgot pin":
                subtitleRes = R.string.forgotten_pin_pin_prompt;
                break;
            case "reset enter new pin":
                subtitleRes = R.string.reset_pin_subtitle_2;
                break;
            default:
                subtitleRes = R.string.choose_pin_subtitle;
                break;
        }
        subtitleView.setText(getString(subtitleRes));
        // The forgot-PIN button is hidden only for "choose pin" and "forgot pin"; "turn off pin",
        // for example, leaves it visible.
        this.binding.forgotPinButton.setVisibility("choose pin".equals(getEntryType()) || "forgot pin".equals(getEntryType()) ? View.GONE : View.VISIBLE);
        TextView textView = this.binding.nextButton;
        int buttonTextRes;
        // Only three types have their own button text; "reset confirm pin" and "change rating",
        // like "choose pin", show the generic next label.
        switch (getEntryType()) {
            case "reset enter new pin":
                buttonTextRes = R.string.set_new_pin;
                break;
            case "forgot pin":
                buttonTextRes = R.string.confirm_and_complete;
                break;
            case "turn off pin":
                buttonTextRes = R.string.turn_off_pin_confirm_button_text;
                break;
            default:
                buttonTextRes = R.string.next;
                break;
        }
        textView.setText(getString(buttonTextRes));
        this.binding.nextButton.setOnClickListener(new ActionClickListener(this, 4));
        this.binding.forgotPinButton.setOnClickListener(new DialogClickListener(this, 5));
    }
}
