package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.quarator.tve.R

/** View binding of `fragment_media_settings`. */
class FragmentMediaSettingsBinding private constructor(val root: View) {
    val subtitlesSwitch: Switch = root.findViewById(R.id.subtitlesSwitch)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMediaSettingsBinding(inflater.inflate(R.layout.fragment_media_settings, parent, attachToParent))
    }
}
