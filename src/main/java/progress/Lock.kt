/*
 * A fragment whose view is a full-size FrameLayout with a centred spinner. Being clickable and
 * focusable, the layout takes the taps and key focus that would reach the views beneath it.
 */
package progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/**
 * A progress overlay that covers its container and takes its input; [dim] darkens what it covers.
 */
class Lock(private val dim: Boolean = false) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            isClickable = true
            isFocusable = true
            // 0x99000000 is ARGB: alpha 0x99 (153/255, about 60% opaque) over black. toInt() is
            // needed because the literal is above Int.MAX_VALUE and so is a Long.
            if (dim) setBackgroundColor(0x99000000.toInt())
            addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        }
}
