package prefs

import android.content.Context

/**
 * The TV program's stored session, as the services that call the middleware read it.
 */
class PrefStore(context: Context) {

    private val prefs = context.getSharedPreferences("tv_preferences", Context.MODE_PRIVATE)

    /** The signed-in viewer's access token, or null. */
    val accessToken: String? get() = prefs.getString("access_token", null)
}
