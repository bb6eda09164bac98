/*
 * Inflates fragment_about and looks up screenText once, when the binding is built, so the fragment
 * reads it through the field.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.databinding.e_2
import com.quarator.tve.R

/** View binding of `fragment_about`. */
class FragmentAboutBinding(bindingComponent: e_2?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val screenText: TextView = root.findViewById(R.id.screenText)

    companion object {
        // JvmStatic lets Java call inflate on the class; the binding component is always null
        // here.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAboutBinding(null, inflater.inflate(R.layout.fragment_about, parent, attachToParent))
    }
}
