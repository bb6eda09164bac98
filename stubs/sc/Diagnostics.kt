package sc

import android.app.Activity
import android.content.Context
import org.json.JSONObject

/**
 * Restarts the deep-link session of an activity (a new intent that asks for a new session) and reports its
 * parameters or error to the callback.
 */
class Diagnostics private constructor(private val activity: Activity) {

    private var callback: ((JSONObject?, BranchError?) -> Unit)? = null

    fun withCallback(callback: (JSONObject?, BranchError?) -> Unit) = apply { this.callback = callback }

    fun start() = Branch.sessionBuilder(activity).setData(activity.intent?.data)
        .setCallback { _, params, error -> callback?.invoke(params, error) }
        .reinitSession()

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = Diagnostics(context as Activity)
    }
}
