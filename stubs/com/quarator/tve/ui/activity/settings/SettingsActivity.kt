package com.quarator.tve.ui.activity.settings

import android.content.Context
import android.content.Intent
import d3.BaseActivity

/**
 * Stand-in for the TV settings screen while the first commit's SettingsActivity.kt stays out of the build
 * (build-excludes.txt): the same class and intent factory, so that the main screen and the operator sign-in can
 * start it. Delete this file when the settings screen's issue brings the real one in.
 */
class SettingsActivity : BaseActivity() {

    companion object IntentFactory {
        fun createIntent(context: Context, sectionSelected: Int = 0) =
            Intent(context, SettingsActivity::class.java).apply {
                putExtra("section_selected_key", sectionSelected)
            }
    }
}
