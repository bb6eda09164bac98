package mc

import android.content.Context
import androidx.fragment.app.Fragment
import base.AppBase

/**
 * Base of the TV fragments: its fields are handed in by the application's component when it is attached.
 */
open class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        (context.applicationContext as AppBase).component.inject(this)
        super.onAttach(context)
    }
}
