/*
 * Inflates fragment_pin_management and looks up the PIN status text and PIN button at
 * construction, so the screen reaches them through the fields.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.databinding.e_2
import com.quarator.tve.R

/** View binding of `fragment_pin_management`. */
class FragmentPinManagementBinding(bindingComponent: e_2?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val pinStatusText: TextView = root.findViewById(R.id.pinStatusText)
    val pinButton: Button = root.findViewById(R.id.pinButton)

    companion object {
        // Callable from Java as a static method; it passes a null binding component and forwards
        // attachToParent to the inflater.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentPinManagementBinding(null, inflater.inflate(R.layout.fragment_pin_management, parent, attachToParent))
    }
}
