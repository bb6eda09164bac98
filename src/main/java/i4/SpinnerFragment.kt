/*
 * Builds an indeterminate spinner in code, with no layout file.
 */
package i4

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/** A progress spinner in the middle of its container. */
class SpinnerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context).apply {
            // CENTER gravity applies only inside a FrameLayout container.
            layoutParams = FrameLayout.LayoutParams(SIZE, SIZE, Gravity.CENTER)
        }

    companion object {
        /**
         * Raw pixels, so the spinner's physical size changes with screen density.
         */
        private const val SIZE = 100
    }
}
