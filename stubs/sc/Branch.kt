package sc

import android.app.Activity
import android.content.Context
import android.net.Uri
import org.json.JSONObject

/**
 * Stand-in (stubs/) for the Branch deep-link SDK, whose library needs other stores' referrer SDKs and its own servers,
 * which cannot be had here. A session reports the link it was started with (the launch intent's data) and that link's
 * query parameters; a session started before the SDK is set up ([getAutoInstance]) reports an error.
 */
object Branch {

    private var context: Context? = null

    @JvmStatic
    fun getAutoInstance(context: Context) = apply { this.context = context.applicationContext }

    @JvmStatic
    fun sessionBuilder(activity: Activity) = SessionBuilder()

    class SessionBuilder {
        private var data: Uri? = null
        private var callback: ((Uri?, JSONObject?, BranchError?) -> Unit)? = null

        fun setCallback(callback: (Uri?, JSONObject?, BranchError?) -> Unit) = apply { this.callback = callback }

        fun setData(data: Uri?) = apply { this.data = data }

        fun initSession() = start()

        fun reinitSession() = start()

        internal fun start() {
            if (context == null) {
                callback?.invoke(null, null, BranchError("Trouble initializing Branch.", -104))
                return
            }
            val params = JSONObject()
            data?.let { link ->
                params.put("+non_branch_link", link.toString())
                link.queryParameterNames.forEach { params.put(it, link.getQueryParameter(it)) }
            }
            callback?.invoke(data, params, null)
        }
    }
}
