/*
 * Hosts a WebView sign-in flow and turns redirect URLs into an activity result for the caller.
 * onCreate reads the extras that createIntent stores and passes them to configureWebView. That
 * method installs one of two URL-intercepting clients and then asks the presenter to start the
 * page, which arrives back through the loadUrl callback. Each client watches navigations for
 * marker URLs or a responseCode query parameter. It then ends the activity through
 * finishWithResult or finishWithResponseCode, and both of those set RESULT_OK with the outcome
 * carried in extras.
 */
package com.quarator.tve.ui.activity.authBroker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import c3.AuthPresenter
import c3.AuthView
import com.quarator.tve.R
import com.quarator.tve.ui.activity.main.MainActivity
import com.quarator.tve.ui.activity.settings.SettingsActivity
import d3.BaseActivity
import progress.Lock
import logging.Logger

class AuthBrokerActivity : BaseActivity(), AuthView {

    private val lock = Lock(true)

    lateinit var presenter: AuthPresenter
    private var serviceProvider: String = ""

    /**
     * Branches on trial. A non-empty value selects the trial client and presenter.startSignIn,
     * which needs exp and sub to be non-null. A null or empty value selects the service-provider
     * client and presenter.loadServiceProvider. JavaScript, DOM storage and the background colour
     * are set only after the presenter call returns.
     */
    private fun configureWebView(exp: String?, sub: String?, trial: String?) {
        if (!trial.isNullOrEmpty()) {
            findViewById<WebView>(R.id.webView).settings.userAgentString =
                "Mozilla/5.0 (Linux;) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/106.0.5249.126 Mobile Safari/537.36"
            findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    val url = request.url
                    Logger.log("AuthBrokerFragment.shouldOverrideUrlLoading, url = $url")

                    // Marker URLs open other screens without finishing this activity, and
                    // returning true stops the WebView from loading them.
                    if (url.toString().contains("//ui.activity.settings.SettingsActivity.TCActivity")) {
                        startActivity(
                            SettingsActivity.createIntent(
                                this@AuthBrokerActivity,
                                5
                            )
                        )
                        return true
                    }

                    if (url.toString().contains("//ui.activity.main.MainActivity")) {
                        startActivity(
                            MainActivity.createIntent(
                                this@AuthBrokerActivity
                            )
                        )
                        return true
                    }
                    // A responseCode from a host the presenter allows ends the flow with just that
                    // code. A missing or non-integer value, such as responseCode=abc, throws in
                    // toInt and is reported as 3000.
                    if (presenter.isAllowedHost(url.host) &&
                        url.queryParameterNames.contains("responseCode")
                    ) {
                        try {
                            val responseCode = url.getQueryParameter("responseCode")!!.toInt()
                            finishWithResponseCode(responseCode)
                            return true
                        } catch (e: Exception) {

                            Logger.log(
                                "Exception AuthBroker: %s with Redirect URL %s",
                                e.message,
                                request.url.toString()
                            )
                            finishWithResponseCode(3000)
                            return true
                        }

                    } else {
                        // Any other URL is left to the WebView to load normally.
                        return false
                    }
                }
            }

            presenter.startSignIn(trial, exp!!, sub!!)
        } else {

            findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    val url = request.url
                    Logger.log("AuthBrokerFragment.shouldOverrideUrlLoading, url = $url")
                    // Login pages load normally before any query checks, so a URL containing
                    // /login never ends the flow, even if it carries a responseCode.
                    if (url.toString().contains("/login")) {
                        return false
                    }

                    val queries = url.queryParameterNames

                    // A backpress parameter triggers back navigation but does not return, so the
                    // state and responseCode checks below still run on the same URL.
                    if(queries.contains("backpress")){
                        onBackPressed()
                    }

                    // All three conditions must hold. A responseCode without a state the presenter
                    // accepts is ignored, and the page loads.
                    if (queries.contains("state") &&
                        presenter.isValidState(url.getQueryParameter("state")) &&
                        queries.contains("responseCode")
                    ) {
                        try {
                            val responseCode = url.getQueryParameter("responseCode")!!.toInt()
                            // A missing responseMessage makes !! throw, which is caught here and
                            // replaced by an empty string.
                            val message = try {
                                url.getQueryParameter("responseMessage")!!
                            } catch (e: Exception) {
                                ""
                            }
                            // Codes 0 and 1 pass the code parameter on as the auth code. Any other
                            // code, for example responseCode=5, becomes 3012 and keeps the
                            // message. A missing code parameter on 0 or 1 throws and lands in the
                            // outer catch as 3000.
                            when (responseCode) {
                                0, 1 -> {
                                    finishWithResult(
                                        responseCode,
                                        url.getQueryParameter("code")!!,
                                        message
                                    )
                                }
                                else -> {
                                    finishWithResult(3012, message = message)
                                }
                            }
                            return true
                        } catch (e: Exception) {
                            Logger.log(
                                "Exception AuthBroker: %s with Redirect URL %s",
                                e.message,
                                request.url.toString()
                            )
                            finishWithResult(3000)
                            return true
                        }
                    } else {
                        return false
                    }
                }
            }
            presenter.loadServiceProvider(serviceProvider)
        }
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.background_web_view
            )
        )

    }

    /**
     * Both success and error outcomes report RESULT_OK, so callers must read code_response to tell
     * success from failure.
     */
    private fun finishWithResult(code: Int, authCode: String = "", message: String = "") {
        val intent = Intent().apply {
            putExtra("code_response", code)
            putExtra("auth_code_response", authCode)
            putExtra("responseMessage", message)
            // Only successful sign-ins report the service provider back
            if (code == 0 || code == 1) {
                putExtra("serviceProvider", serviceProvider)
            }
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Used only by the trial client, which reports just the numeric code, with no auth code,
     * message or service provider.
     */
    private fun finishWithResponseCode(code: Int) {
        val intent = Intent().apply {
            putExtra("code_response", code)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * When opened with key_start_subscription, back starts MainActivity instead of the default
     * back handling, and this activity is not finished here.
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra(
                "key_start_subscription",
                false
            )
        ) {
            startActivity(MainActivity.createIntent(this))
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Calling toString on a null extra gives the text "null" rather than an empty string.
        serviceProvider = intent?.getStringExtra("serviceProvider").toString()
        val exp = intent?.getStringExtra("key_exp")
        val sub = intent?.getStringExtra("key_sub")
        val trial = intent?.getStringExtra("key_trial")
        configureWebView(exp, sub, trial)

    }

    /**
     * AuthView callback that shows the page the presenter chose; an empty url is ignored.
     */
    override fun loadUrl(url: String) {
        if (url.isNotEmpty()) findViewById<WebView>(R.id.webView).loadUrl(url)

    }

    companion object {
        /**
         * The defaults leave the trial extra empty, which selects the service-provider client in
         * configureWebView.
         */
        fun createIntent(
            context: Context?,
            tokenExp: String? = "",
            tokenSub: String? = "",
            isTrial: String = "",
            startSubscription: Boolean = false,
            serviceProvider: String = ""
        ): Intent {
            val intent = Intent(context, AuthBrokerActivity::class.java)
            intent.putExtra("key_exp", tokenExp)
            intent.putExtra("key_sub", tokenSub)
            intent.putExtra("key_trial", isTrial)
            intent.putExtra("key_start_subscription", startSubscription)
            intent.putExtra("serviceProvider", serviceProvider)

            return intent
        }

    }

}
