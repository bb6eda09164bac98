package c4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.FragmentPinManagementBinding
import com.quarator.tve.R
import com.quarator.tve.ui.activity.pin.PinActivity
import javax.inject.Inject
import mc.BaseFragment
import t2.PreferenceStorage

/**
 * The parental PIN's state. Until the PIN is set up and entered, its button opens the PIN screen (request 110);
 * the host shows a fresh one when that screen finishes with OK.
 */
class PinEntryFragment : BaseFragment() {

    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPinManagementBinding.inflate(inflater, container, false)
        val setupRequired = preferenceStorage.isPinSetupRequired()
        binding.pinStatusText.setText(when {
            setupRequired -> R.string.tvsettings_pin_not_set
            preferenceStorage.isPinVerified() -> R.string.tvsettings_pin_unlocked
            else -> R.string.tvsettings_pin_locked
        })
        binding.pinButton.setText(if (setupRequired) R.string.tvsettings_pin_set_up else R.string.tvsettings_pin_enter)
        binding.pinButton.visibility = if (!setupRequired && preferenceStorage.isPinVerified()) View.GONE else View.VISIBLE
        binding.pinButton.setOnClickListener {
            requireActivity().startActivityForResult(PinActivity.createIntent(requireContext()), 110)
        }
        return binding.root
    }

    companion object {
        fun newInstance() = PinEntryFragment()
    }
}
