package u3

import com.quarator.tve.R
import w3.PinKeypadFragment

/** A new PIN, chosen when none is set; it is then typed again on the PIN screen's [w3.PinFragment]. */
class PinSetupFragment : PinKeypadFragment() {

    override val titleRes = R.string.tvsettings_pin_setup_title

    override fun onPinEntered(pin: String) {
        pinActivity.pinValue = pin
        pinActivity.showPinFragmentWithBackStack()
    }

    companion object {
        fun newInstance() = PinSetupFragment()
    }
}
