package com.quarator.tve.ui.activity.error

import android.content.Context
import android.content.Intent
import d3.BaseActivity

/**
 * Stand-in for the TV error screen while the first commit's ErrorActivity.kt stays out of the build
 * (build-excludes.txt): the same class and intent (error code and message extras), so that the series page can
 * start it. Delete this file when the modals' issue brings the real one in.
 */
class ErrorActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context?, code: Int, resMsg: String = ""): Intent =
            Intent(context, ErrorActivity::class.java).apply {
                putExtra("error_code", code)
                putExtra("error_msg", resMsg)
            }
    }
}
