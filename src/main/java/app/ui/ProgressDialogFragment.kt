package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.quarator.tve.R

/**
 * The spinner shown over a screen while a request runs. With "arg_disable_clicks" set it also takes the taps
 * meant for the screen below.
 */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.progress_dialog, container, false)
        view.isClickable = arguments?.getBoolean(ARG_DISABLE_CLICKS, false) ?: false
        return view
    }

    companion object {
        const val ARG_DISABLE_CLICKS = "arg_disable_clicks"

        @JvmStatic
        fun newInstance(disableClicks: Boolean): ProgressDialogFragment {
            return ProgressDialogFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_DISABLE_CLICKS, disableClicks) }
            }
        }
    }
}
