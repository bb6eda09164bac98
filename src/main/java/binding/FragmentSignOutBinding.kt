package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarator.tve.R

/** View binding of `fragment_sign_out`. */
class FragmentSignOutBinding private constructor(val root: View) {
    val signOutButton: View = root.findViewById(R.id.signOutButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSignOutBinding(inflater.inflate(R.layout.fragment_sign_out, parent, attachToParent))
    }
}
