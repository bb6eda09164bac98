package com.quarator.tve.ui.activity.main

import android.content.Context
import android.content.Intent
import d3.BaseActivity

/**
 * Stand-in for the TV main screen while the first commit's MainActivity.kt stays out of the build
 * (build-excludes.txt): the same class, intent factory and deep-link extras, so that the launch screen and the modals
 * can start it. Delete this file when the main screen's issue brings the real one in.
 */
class MainActivity : BaseActivity() {

    companion object {
        fun createIntent(
            context: Context,
            deepLinkBrand: String? = null,
            deepLinkSeasonNumber: Int = -1,
            deepLinkChannel: String? = null,
            deepLinkCategory: String? = null,
            showBanner: Boolean? = false
        ): Intent =
            Intent(context, MainActivity::class.java).apply {
                putExtra("extraDeepLinkBrand", deepLinkBrand)
                putExtra("extraDeepLinkSeasonNumber", deepLinkSeasonNumber)
                putExtra("extraDeepLinkChannel", deepLinkChannel)
                putExtra("extraDeepLinkCategory", deepLinkCategory)
                putExtra("extraDeepShowBanner", showBanner)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
    }
}
