package w3

import com.quarator.tve.R
import com.quarator.tve.ui.activity.modal.ModalActivity

/**
 * The new PIN typed again. When it matches the one chosen, it is stored and counts as entered, and the
 * "PIN set up" confirmation opens for request 110; the PIN screen finishes with OK when that confirmation does.
 */
class PinFragment : PinKeypadFragment() {

    override val titleRes = R.string.tvsettings_pin_repeat_title

    override fun onPinEntered(pin: String) {
        val host = pinActivity
        host.confirmPin = pin
        if (pin != host.pinValue) {
            showError(R.string.tvsettings_pin_mismatch)
            return
        }
        host.savedPin = pin
        host.preferenceStorage.setPin(pin)
        host.preferenceStorage.setPinVerified(true)
        host.startActivityForResult(ModalActivity.createIntent(host, "confirmation_settings"), 110)
    }

    companion object {
        fun newInstance() = PinFragment()
    }
}
