package s2

import android.content.Context

/**
 * Whether a user is signed in (an access token is stored) and whether the sign-in screen opens on its prompt (until
 * the prompt has been shown once).
 */
class SignInState(context: Context) {

    private val prefs = context.getSharedPreferences("tv_preferences", Context.MODE_PRIVATE)

    fun isSignedIn(): Boolean = !prefs.getString("access_token", null).isNullOrEmpty()

    fun isPromptRequired(): Boolean = !prefs.getBoolean("sign_in_prompt_shown", false)

    fun setPromptShown() {
        prefs.edit().putBoolean("sign_in_prompt_shown", true).apply()
    }
}
