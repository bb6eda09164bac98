/*
 * Finds the settings screen's views by id once, when the binding is made. A view id missing from
 * the layout makes construction throw.
 */
package k2

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarator.tve.R

/** View binding of `activity_settings`. */
class ActivitySettingsBinding private constructor(val root: View) {
    val backButton: View = root.findViewById(R.id.backButton)
    val settingsList: RecyclerView = root.findViewById(R.id.settingsList)
    val sectionTitle: TextView = root.findViewById(R.id.sectionTitle)
    val settingsFrame: View = root.findViewById(R.id.settingsFrame)

    companion object {
        // Inflates with no parent and unattached. The root tag's layout params are therefore
        // dropped, and the caller must set root as its content.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false))
    }
}
