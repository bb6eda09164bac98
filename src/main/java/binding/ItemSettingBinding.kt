package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.quarator.tve.R

/** View binding of `item_setting`: one row of the settings list. */
class ItemSettingBinding private constructor(val root: TextView) {
    val settingLabel: TextView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemSettingBinding(inflater.inflate(R.layout.item_setting, parent, attachToParent) as TextView)
    }
}
