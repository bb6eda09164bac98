/*
 * Inflates fragment_enter_pin and finds its title, digits, error text, numeric keyboard and cancel
 * button at construction; screens build it through inflate and use the fields.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quarator.tve.ui.view.KeyboardNumericView
import androidx.databinding.ViewDataBinding
import androidx.databinding.e_2
import com.quarator.tve.R

/** View binding of `fragment_enter_pin`. */
class FragmentEnterPinBinding(bindingComponent: e_2?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    /**
     * Each lookup is assigned to a non-null type, so a layout lacking one of these ids makes
     * construction throw.
     */
    val pinTitle: TextView = root.findViewById(R.id.pinTitle)
    val pinDigits: TextView = root.findViewById(R.id.pinDigits)
    val pinError: TextView = root.findViewById(R.id.pinError)
    val keyboard: KeyboardNumericView = root.findViewById(R.id.keyboard)
    val cancelButton: View = root.findViewById(R.id.cancelButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentEnterPinBinding(null, inflater.inflate(R.layout.fragment_enter_pin, parent, attachToParent))
    }
}
