package app.util

import android.content.Context
import android.content.SharedPreferences
import com.quarator.android.data.model.MWNavigationItem

/**
 * The phone app's preference store. BBCApplication opens [prefs] and [securePrefs] at start-up; the rest of the
 * app reads the signed-in state, the country and the user's settings through here. [countryCode] (from the
 * middleware's answer) and [navigationItems] are kept for the running process only.
 */
object AppPreferences {
    const val PREFS_NAME = "app_prefs"
    const val SECURE_PREFS_NAME = "secure_app_prefs"

    lateinit var prefs: SharedPreferences
    lateinit var securePrefs: SharedPreferences
    lateinit var appContext: Context

    @JvmField var countryCode: String? = null
    @JvmField var navigationItems: List<MWNavigationItem> = emptyList()

    @JvmStatic
    fun getUniqueId(): String = prefs.getString("uniqueId", null) ?: ""

    /** The signed-in user's access token (a JWT), saved by EntitlementManager; empty or null when signed out. */
    @JvmStatic
    val accessToken: String?
        get() = prefs.getString("accessToken", null)

    @JvmStatic
    fun getToken(): String? = accessToken

    /** The HD setting (downloads' bitrate cap). */
    @JvmStatic
    fun setPreference(hdEnabled: Boolean) = prefs.edit().putBoolean("hdEnabled", hdEnabled).apply()

    /** The signed-in account: the token's subject, saved by EntitlementManager; null when signed out. */
    @JvmStatic
    fun getAccountId(): String? = prefs.getString("jwtSubject", null)

    /** The language the app runs in. */
    @JvmStatic
    fun getLanguage(): String = java.util.Locale.getDefault().language

    /** The subtitle language the settings chose: "EN", "MA" or "CH". */
    @JvmStatic
    fun getSubtitleLanguage(): String = prefs.getString("subtitleLanguage", null) ?: "EN"

    @JvmStatic
    fun setOption(subtitleLanguage: String) = prefs.edit().putString("subtitleLanguage", subtitleLanguage).apply()

    @JvmStatic
    fun getSubscriptionCountry(): String? = prefs.getString("subscriptionCountry", null)

    @JvmStatic
    val provider: String?
        get() = prefs.getString("provider", null)

    @JvmStatic
    val isWifiOnly: Boolean
        get() = prefs.getBoolean("wifiOnly", false)

    @JvmStatic
    val isHighBitrate: Boolean
        get() = prefs.getBoolean("hdEnabled", false)

    /** The operator the user signed in with; the same value as [provider]. */
    @JvmStatic
    fun getOperator(): String? = provider
}
