/*
 * Wraps the tv_media_controller root as a ViewDataBinding and exposes no views.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

/** Binding of the layout tv_media_controller. */
public class TvMediaControllerBinding extends ViewDataBinding {

    public TvMediaControllerBinding(e_2 bindingComponent, View root) {
        // Zero observable fields, so nothing is re-bound on data changes.
        super(bindingComponent, root, 0);
    }
}
