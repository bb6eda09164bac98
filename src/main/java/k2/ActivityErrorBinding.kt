package k2

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.databinding.e_2
import com.quarator.tve.R

/** Binding of `activity_error`; the data-binding mapper builds it as its subclass `binding.ActivityErrorBinding`. */
open class ActivityErrorBinding(bindingComponent: e_2?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val closeButton: View = root.findViewById(R.id.closeButton)
    val errorText: TextView = root.findViewById(R.id.errorText)
    val signInInfoButton: View = root.findViewById(R.id.signInInfoButton)
}
