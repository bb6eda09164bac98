/*
 * Inflates fragment_media_settings and looks up its subtitles switch at construction, for the
 * screen to read and toggle.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.databinding.ViewDataBinding
import androidx.databinding.e_2
import com.quarator.tve.R

/** View binding of `fragment_media_settings`. */
class FragmentMediaSettingsBinding(bindingComponent: e_2?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val subtitlesSwitch: Switch = root.findViewById(R.id.subtitlesSwitch)

    companion object {
        // With attachToParent true the inflater returns parent, which then becomes the binding's
        // root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMediaSettingsBinding(null, inflater.inflate(R.layout.fragment_media_settings, parent, attachToParent))
    }
}
