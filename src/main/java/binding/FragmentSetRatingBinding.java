/*
 * Wraps the fragment_set_rating root as a ViewDataBinding and exposes no views.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

/** Binding of the layout fragment_set_rating. */
public class FragmentSetRatingBinding extends ViewDataBinding {

    public FragmentSetRatingBinding(e_2 bindingComponent, View root) {
        // No observable fields are tracked.
        super(bindingComponent, root, 0);
    }
}
