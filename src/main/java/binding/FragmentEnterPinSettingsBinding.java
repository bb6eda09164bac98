/*
 * Wraps the fragment_enter_pin_settings root as a ViewDataBinding with no view fields.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

/** Binding of the layout fragment_enter_pin_settings. */
public class FragmentEnterPinSettingsBinding extends ViewDataBinding {

    public FragmentEnterPinSettingsBinding(e_2 bindingComponent, View root) {
        // Zero observable fields for the data-binding machinery to track.
        super(bindingComponent, root, 0);
    }
}
