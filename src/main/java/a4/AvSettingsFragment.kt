/*
 * Shows a single subtitles switch, set from the stored preference when the view is built. Each
 * toggle writes the new state straight back to the injected preference storage.
 */
package a4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.FragmentMediaSettingsBinding
import javax.inject.Inject
import mc.BaseFragment
import t2.PreferenceStorage

/** The audio and video settings: whether subtitles are shown. */
class AvSettingsFragment : BaseFragment() {

    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMediaSettingsBinding.inflate(inflater, container, false)
        // The checked state is set before the listener is attached, so this initial value is not
        // written back to storage.
        binding.subtitlesSwitch.isChecked = preferenceStorage.isSubtitlesEnabled()
        binding.subtitlesSwitch.setOnCheckedChangeListener { _, checked -> preferenceStorage.setSubtitlesEnabled(checked) }
        return binding.root
    }

    companion object {
        fun newInstance() = AvSettingsFragment()
    }
}
