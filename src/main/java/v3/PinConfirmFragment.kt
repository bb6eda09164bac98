package v3

import com.quarator.tve.R
import w3.PinKeypadFragment

/** The stored PIN asked for: the right one counts as entered and the PIN screen finishes with OK. */
class PinConfirmFragment : PinKeypadFragment() {

    override val titleRes = R.string.tvsettings_pin_confirm_title

    override fun onPinEntered(pin: String) {
        val storage = pinActivity.preferenceStorage
        if (pin != storage.getPin()) {
            showError(R.string.tvsettings_pin_wrong)
            return
        }
        storage.setPinVerified(true)
        pinActivity.finishWithSuccess()
    }

    companion object {
        fun newInstance() = PinConfirmFragment()
    }
}
