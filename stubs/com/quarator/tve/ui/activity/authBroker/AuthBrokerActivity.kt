package com.quarator.tve.ui.activity.authBroker

import android.content.Context
import android.content.Intent
import d3.BaseActivity

/**
 * Stand-in for the TV operator sign-in screen while the first commit's AuthBrokerActivity.kt stays out of the build
 * (build-excludes.txt): the same class and intent extras, so that the series page can start the upgrade flow.
 * Delete this file when the modals' issue brings the real one in.
 */
class AuthBrokerActivity : BaseActivity() {

    companion object {
        fun createIntent(
            context: Context?,
            tokenExp: String? = "",
            tokenSub: String? = "",
            isTrial: String = "",
            startSubscription: Boolean = false,
            serviceProvider: String = ""
        ): Intent =
            Intent(context, AuthBrokerActivity::class.java).apply {
                putExtra("key_exp", tokenExp)
                putExtra("key_sub", tokenSub)
                putExtra("key_trial", isTrial)
                putExtra("key_start_subscription", startSubscription)
                putExtra("serviceProvider", serviceProvider)
            }
    }
}
