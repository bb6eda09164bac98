package com.quarator.tve.ui.activity.details

import android.content.Context
import android.content.Intent
import d3.BaseActivity

/**
 * Stand-in for the TV details screen while the first commit's DetailsActivity.kt stays out of the build
 * (build-excludes.txt): the same class and intent factory (series, season and episode ids as extras), so that the main
 * screen can start it. Delete this file when the details screen's issue brings the real one in.
 */
class DetailsActivity : BaseActivity() {

    companion object {
        private const val EXTRA_SERIES_ID = "EXTRA_SERIES_ID"
        private const val EXTRA_EPISODE_ID = "EXTRA_EPISODE_ID"
        private const val EXTRA_SEASON_ID = "EXTRA_SEASON_ID"

        fun createIntent(context: Context, seriesId: String, seasonId: String?, episodeId: String?): Intent =
            Intent(context, DetailsActivity::class.java)
                .putExtra(EXTRA_SERIES_ID, seriesId)
                .putExtra(EXTRA_SEASON_ID, seasonId)
                .putExtra(EXTRA_EPISODE_ID, episodeId)
    }
}
