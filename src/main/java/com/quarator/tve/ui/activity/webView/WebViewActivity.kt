/*
 * Shows a web page in a WebView, its URL arriving as an intent extra that createIntent sets and
 * onCreate reads. configureWebView adds a progress fragment to the container frame and installs a
 * client whose onPageFinished removes it. It then enables JavaScript and DOM storage and loads the
 * URL. Views are looked up once by id and kept in a map.
 */
package com.quarator.tve.ui.activity.webView

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import d3.BaseActivity
import com.quarator.tve.R
import ids.ViewIds
import progress.Lock

class WebViewActivity : BaseActivity() {
    /**
     * Filled by findViewCached; only found views are stored, so an id that is not in the layout is
     * searched again on every call.
     */
    val viewCache = mutableMapOf<Int, View?>()
    private val progressFragment: Lock = Lock(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // With no extra, or no intent, the URL is null and the WebView is set up but loads
        // nothing.
        configureWebView(intent?.getStringExtra(EXTRA_URL))
    }

    private fun configureWebView(url: String?) {
        showProgress()

        // The client is installed before loadUrl, so the first finished page removes the progress
        // fragment added just above.
        getWebView().webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgress()
            }
        }

        getWebView().settings.javaScriptEnabled = true
        getWebView().settings.domStorageEnabled = true
        getWebView().setBackgroundColor(ContextCompat.getColor(this, R.color.background_web_view))
        url?.let { getWebView().loadUrl(it) }
    }

    private fun getWebView(): WebView {
        return findViewCached(ViewIds.webView) as WebView
    }

    private fun hideProgress() {
        supportFragmentManager?.let {
            val transaction = it.beginTransaction()
            // Fade animations are set before remove, so the overlay fades out instead of
            // vanishing.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            transaction.remove(progressFragment)
            transaction.commit()
        }
    }

    private fun showProgress() {
        supportFragmentManager?.let {
            val transaction = it.beginTransaction()
            transaction.add(R.id.containerFrameLayout, progressFragment)
            transaction.commit()
        }
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Statics
    // ----------------------------------------------------------------------------------------------------------------

    companion object {
        private const val EXTRA_URL = "EXTRA_URL"

        fun createIntent(context: Context?, url: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            return intent
        }
    }

    // ------------------------------------------------------------------------------------------------
    // View Cache
    // ------------------------------------------------------------------------------------------------

    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view != null) {
            return view
        }
        view = findViewById(id)
        if (view != null) {
            viewCache[id] = view
            return view
        }
        return null
    }

}
