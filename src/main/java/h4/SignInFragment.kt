/*
 * Each of the three operator buttons starts the operator sign-in activity for a result.
 * onActivityResult then exchanges the returned authorisation code for tokens on an IO thread.
 * onToken stores the tokens with the provider and either finishes the host activity or opens the
 * main screen. Every failure path ends in showError, which opens the error screen with a numeric
 * code and an optional message.
 */
package h4

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import c3.AccountService
import com.quarator.tve.R
import com.quarator.tve.domain.model.EvergentToken
import com.quarator.tve.ui.activity.authBroker.AuthBrokerActivity
import com.quarator.tve.ui.activity.error.ErrorActivity
import com.quarator.tve.ui.activity.main.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import mc.BaseFragment
import t2.PreferenceStorage

/**
 * The sign-in form: the user picks an operator and signs in on its page ([AuthBrokerActivity]); the code it returns is
 * exchanged for the user's tokens, which are stored. Then the main screen opens, or, when the sign-in was asked for
 * during playback, the screen closes with OK. A refused sign-in opens the error screen.
 */
class SignInFragment : BaseFragment() {

    /**
     * Both lateinit fields are set by AppComponent.inject, which must run before a result arrives.
     */
    lateinit var accountService: AccountService
    lateinit var preferenceStorage: PreferenceStorage

    /**
     * Holds the token exchange so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.starhubButton).setOnClickListener { signIn("STARHUB") }
        view.findViewById<View>(R.id.astroButton).setOnClickListener { signIn("ASTRO") }
        view.findViewById<View>(R.id.unifiButton).setOnClickListener { signIn("UNIFI") }
        // The first operator button takes the initial focus for remote navigation.
        view.findViewById<View>(R.id.starhubButton).requestFocus()
    }

    private fun signIn(serviceProvider: String) {
        startActivityForResult(
            AuthBrokerActivity.createIntent(requireContext(), serviceProvider = serviceProvider), REQUEST_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Drops results for other requests, cancelled results and results without an intent.
        if (requestCode != REQUEST_SIGN_IN || resultCode != Activity.RESULT_OK || data == null) return
        // A missing code defaults to 3000, which is neither 0 nor 1, so it goes to the error
        // screen like every code other than those two.
        val code = data.getIntExtra("code_response", 3000)
        if (code != 0 && code != 1) {
            showError(code, data.getStringExtra("responseMessage").orEmpty())
            return
        }
        // The provider is read from the result, not taken from the button that was tapped; a
        // missing one becomes an empty string.
        val serviceProvider = data.getStringExtra("serviceProvider").orEmpty()
        disposables.add(accountService.getToken(serviceProvider, data.getStringExtra("auth_code_response").orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ token -> onToken(token.tokenEvergentResponseObject, serviceProvider) }, { error ->
                Logger.logError(error)
                // A failed exchange shows code 3000 with an empty message, after logging the
                // error.
                showError(3000)
            }))
    }

    private fun onToken(token: EvergentToken.TokenEvergentResponseObject, serviceProvider: String) {
        // Only response code "1" with a non-empty access token counts as success; anything else
        // shows code 3012 with the service's failure message, or an empty one.
        if (token.responseCode != "1" || token.accessToken.isNullOrEmpty()) {
            showError(3012, token.failureMessage?.errorMessage.orEmpty())
            return
        }
        preferenceStorage.setSignIn(token.accessToken, token.refreshToken, serviceProvider)
        // Once the fragment is detached, nothing more happens, though the tokens are already
        // stored.
        val activity = activity ?: return
        // A host started for sign-in during playback is finished with RESULT_OK for its caller;
        // otherwise the main screen opens with its banner.
        if (activity.intent.getBooleanExtra("is_on_playback_key", false)) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            startActivity(MainActivity.createIntent(activity, showBanner = true))
        }
    }

    private fun showError(code: Int, message: String = "") {
        startActivity(ErrorActivity.createIntent(requireContext(), code, message))
    }

    override fun onDestroy() {
        // Clearing disposes a pending exchange, so its callbacks never reach a destroyed fragment.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Marks this fragment's request so onActivityResult can tell its own result apart.
         */
        private const val REQUEST_SIGN_IN = 700
    }
}
