package p3

import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.app.ErrorSupportFragment
import com.quarator.tve.R

/** The browse screen's error: a sad-cloud picture, a message and a button that closes the screen. */
class ErrorFragment : ErrorSupportFragment() {

    fun showError() {
        imageDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.lb_ic_sad_cloud)
        message = getString(R.string.tvsettings_browse_error)
        setDefaultBackground(true)
        buttonText = getString(R.string.tvsettings_dismiss)
        buttonClickListener = View.OnClickListener { requireActivity().finish() }
    }
}
