/*
 * Shows an error screen whose text comes from the stored provider and the extras set by
 * createIntent. onCreate binds the layout and calls updateErrorMessage, which sets the message,
 * focuses and wires the close button, and hides or wires the sign-in info button. For two provider
 * values the passed message is shown; for any other provider the integer code picks a string
 * resource.
 */
package com.quarator.tve.ui.activity.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.quarator.tve.R
import com.quarator.tve.ui.activity.webView.WebViewActivity
import d3.BaseActivity
import javax.inject.Inject
import k2.ActivityErrorBinding
import t2.PreferenceStorage

class ErrorActivity : BaseActivity() {

    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    private lateinit var binding: ActivityErrorBinding

    private fun updateErrorMessage() {
        binding.closeButton.requestFocus()
        if(preferenceStorage.provider == "STARHUB" || preferenceStorage.provider == "ASTRO"){
            val resMsg : String? = intent?.getStringExtra(INTENT_KEY_RESPONSE_MESSAGE)
            // A missing or empty message falls back to the generic string, which is what
            // createIntent's default resMsg produces.
            if(resMsg?.isNotEmpty() == true){
                binding.errorText.text = intent?.getStringExtra(INTENT_KEY_RESPONSE_MESSAGE)
            }else{
                binding.errorText.text = this.getString(R.string.error_something_wrong)
            }
        }else {
            // Codes other than 3000 and 3012, including the 0 default for a missing extra, match
            // no branch and leave the layout's own text.
            when (intent?.getIntExtra(ERROR_CODE_KEY, 0)) {
                ERROR_CODE_NETWORK -> binding.errorText.text = this.getString(R.string.error_something_wrong)
                ERROR_CODE_FORBIDDEN -> binding.errorText.text = this.getString(R.string.error_sign_in)
            }
        }

        binding.closeButton.setOnClickListener(this::onCloseClicked)

        // The same two provider values hide the sign-in info button, so onSignInInfoClicked is
        // reachable only for other providers.
        if(preferenceStorage.provider == "STARHUB" || preferenceStorage.provider == "ASTRO"){
            binding.signInInfoButton.visibility = View.GONE
        }else{
            binding.signInInfoButton.setOnClickListener(this::onSignInInfoClicked)
        }
    }

    private fun onSignInInfoClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val url = this.getString(R.string.sign_in_not_with_unifi_url)
        val intent = WebViewActivity.createIntent(this, url)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_error)
        setContentView(binding.root)
        updateErrorMessage()
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    companion object {
        private const val ERROR_CODE_KEY = "error_code"
        private const val INTENT_KEY_RESPONSE_MESSAGE = "error_msg"

        private const val ERROR_CODE_NETWORK = 3000

        private const val ERROR_CODE_FORBIDDEN = 3012

        /**
         * Both extras are always set, but resMsg is read only when the stored provider is one of
         * the two values checked in updateErrorMessage.
         */
        fun createIntent(context: Context?, code: Int, resMsg: String = ""): Intent {
            val intent = Intent(context, ErrorActivity::class.java)
            intent.putExtra(ERROR_CODE_KEY, code)
            intent.putExtra(INTENT_KEY_RESPONSE_MESSAGE, resMsg)
            return intent
        }
    }
}
