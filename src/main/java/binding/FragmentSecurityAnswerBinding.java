/*
 * Wraps the fragment_security_answer root as a ViewDataBinding with no view fields.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

/** Binding of the layout fragment_security_answer. */
public class FragmentSecurityAnswerBinding extends ViewDataBinding {

    public FragmentSecurityAnswerBinding(e_2 bindingComponent, View root) {
        // Zero: there are no observable fields to track.
        super(bindingComponent, root, 0);
    }
}
