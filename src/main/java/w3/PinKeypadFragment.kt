/*
 * Keeps the digits typed on the numeric keyboard in `typed`, echoes them as bullets and, at the
 * fourth digit, clears the entry before handing the PIN to the subclass. A subclass supplies the
 * title and the PIN handling, and may call `showError`; the next digit typed clears that message.
 */
package w3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.FragmentEnterPinBinding
import com.quarator.tve.ui.activity.pin.PinActivity
import com.quarator.tve.ui.view.KeyboardNumericView
import mc.BaseFragment

/**
 * Base of the PIN screens: a title, the digits typed so far (shown as dots) and the numeric keyboard. The fourth
 * digit completes a PIN, which goes to [onPinEntered]; Cancel leaves the PIN screen.
 */
abstract class PinKeypadFragment : BaseFragment() {

    protected abstract val titleRes: Int

    protected abstract fun onPinEntered(pin: String)

    private lateinit var binding: FragmentEnterPinBinding
    /**
     * Digits so far; reset to empty once PIN_LENGTH is reached, so the next key press starts a new
     * PIN.
     */
    private var typed = ""

    /**
     * The cast throws if the fragment sits in any other activity.
     */
    protected val pinActivity get() = requireActivity() as PinActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEnterPinBinding.inflate(inflater, container, false)
        binding.pinTitle.setText(titleRes)
        binding.keyboard.setKeyListener(object : KeyboardNumericView.KeyboardNumericListener {
            override fun onText(text: String) {
                // Each key's text is appended, and any error left by `showError` is cleared at the
                // same time.
                typed += text
                binding.pinError.text = ""
                showTyped()
                if (typed.length == PIN_LENGTH) {
                    // After "1", "2", "3", "4", `pin` is "1234". The dots are emptied before
                    // `onPinEntered`, so a subclass that rejects the PIN leaves an empty entry
                    // under its message.
                    val pin = typed
                    typed = ""
                    showTyped()
                    onPinEntered(pin)
                }
            }

            override fun onDelete() {
                // On an empty entry `dropLast` returns "", so Delete does nothing.
                typed = typed.dropLast(1)
                showTyped()
            }
        })
        binding.cancelButton.setOnClickListener { pinActivity.cancelPin() }
        return binding.root
    }

    private fun showTyped() {
        // One bullet per digit: three typed digits show "•••".
        binding.pinDigits.text = "\u2022".repeat(typed.length)
    }

    protected fun showError(messageRes: Int) {
        binding.pinError.setText(messageRes)
    }

    companion object {
        const val PIN_LENGTH = 4
    }
}
