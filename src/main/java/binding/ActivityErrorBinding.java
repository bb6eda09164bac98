/*
 * Only forwards the binding component and root view to the same-named superclass in package k2.
 */
package binding;

import android.view.View;

import androidx.databinding.e_2;

/** Binding of the layout activity_error. */
public class ActivityErrorBinding extends k2.ActivityErrorBinding {

    public ActivityErrorBinding(e_2 bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
