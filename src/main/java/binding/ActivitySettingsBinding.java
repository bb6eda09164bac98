/*
 * Wraps the inflated activity_settings root as a ViewDataBinding and exposes no views.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

/** Binding of the layout activity_settings. */
public class ActivitySettingsBinding extends ViewDataBinding {

    public ActivitySettingsBinding(e_2 bindingComponent, View root) {
        // Zero observable fields, so nothing is re-bound on data changes.
        super(bindingComponent, root, 0);
    }
}
