/*
 * Wraps the inflated activity_player root as a ViewDataBinding with no view fields.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

/** Binding of the layout activity_player. */
public class ActivityPlayerBinding extends ViewDataBinding {

    public ActivityPlayerBinding(e_2 bindingComponent, View root) {
        // Zero: there are no observable fields to track.
        super(bindingComponent, root, 0);
    }
}
