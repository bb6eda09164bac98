/*
 * Inflates item_setting, whose root is itself the label, so settingLabel is the root cast rather
 * than a looked-up child.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.databinding.e_2
import com.quarator.tve.R

/** View binding of `item_setting`: one row of the settings list. */
class ItemSettingBinding(bindingComponent: e_2?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    /**
     * The cast fails if attachToParent is true, since the inflater then returns the parent group
     * as root.
     */
    val settingLabel: TextView = root as TextView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemSettingBinding(null, inflater.inflate(R.layout.item_setting, parent, attachToParent))
    }
}
