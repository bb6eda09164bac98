package c3

import android.net.Uri
import endpoints.Endpoints
import t2.PreferenceStorage
import java.util.UUID

/**
 * The operator's sign-in page for the auth broker's WebView. Each page asked for carries a fresh OAuth `state`; only a
 * redirect that brings the same state back is trusted. Redirects end the flow only on the sign-in service's own host.
 */
class AuthPresenter(private val view: AuthView, private val preferenceStorage: PreferenceStorage) {

    private val signInPage = Uri.parse(Endpoints.resolve("https://accounts.example/login"))
    private var state: String? = null

    fun isAllowedHost(host: String?): Boolean = host != null && host == signInPage.host

    /** A signed-in user's trial or upgrade, on the page of the user's own provider. */
    fun startSignIn(trial: String, exp: String, sub: String) {
        view.loadUrl(signInUrl(preferenceStorage.getProvider().orEmpty())
            .appendQueryParameter("trial", trial)
            .appendQueryParameter("exp", exp)
            .appendQueryParameter("sub", sub)
            .build().toString())
    }

    fun isValidState(state: String?): Boolean = state != null && state == this.state

    fun loadServiceProvider(serviceProvider: String) {
        view.loadUrl(signInUrl(serviceProvider).build().toString())
    }

    private fun signInUrl(serviceProvider: String): Uri.Builder {
        val newState = UUID.randomUUID().toString()
        state = newState
        return signInPage.buildUpon()
            .appendQueryParameter("serviceProvider", serviceProvider)
            .appendQueryParameter("state", newState)
    }
}
