package s2

import android.content.Context

/** The signed-in user's name, as stored with the account's other settings. */
class UserPreferences(context: Context) {

    private val prefs = context.getSharedPreferences("tv_preferences", Context.MODE_PRIVATE)

    fun getUserName(): String? = prefs.getString("user_name", null)
}
