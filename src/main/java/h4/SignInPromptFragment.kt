/*
 * When its view is created, it records through SignInState that the prompt was shown and focuses
 * its button. The button swaps SignInFragment into fragment_container.
 */
package h4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quarator.tve.R
import s2.SignInState

/** The prompt shown once before the sign-in form: its button goes on to the form. */
class SignInPromptFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_in_prompt, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recorded as soon as the view exists, not when the button is pressed.
        SignInState(requireContext()).setPromptShown()
        view.findViewById<View>(R.id.signInButton).apply {
            requestFocus()
            setOnClickListener {
                // No addToBackStack, so going back does not return to the prompt.
                parentFragmentManager.beginTransaction().replace(R.id.fragment_container, SignInFragment()).commit()
            }
        }
    }
}
