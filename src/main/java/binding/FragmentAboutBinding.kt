package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quarator.tve.R

/** View binding of `fragment_about`. */
class FragmentAboutBinding private constructor(val root: View) {
    val screenText: TextView = root.findViewById(R.id.screenText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAboutBinding(inflater.inflate(R.layout.fragment_about, parent, attachToParent))
    }
}
