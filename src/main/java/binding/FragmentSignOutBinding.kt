/*
 * Inflates fragment_sign_out and looks up its sign-out button at construction.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.databinding.e_2
import com.quarator.tve.R

/** View binding of `fragment_sign_out`. */
class FragmentSignOutBinding(bindingComponent: e_2?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    /**
     * Typed only as View, so callers can set a click listener but use no button-specific API; a
     * missing id makes construction throw.
     */
    val signOutButton: View = root.findViewById(R.id.signOutButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSignOutBinding(null, inflater.inflate(R.layout.fragment_sign_out, parent, attachToParent))
    }
}
