/*
 * Shows the details screen for a series, season or episode and builds the intents that open it.
 * createIntentForItem turns a content item into a series, season and episode id triple through
 * extractIds. Both public builders funnel into createIntent, which stores the ids under the EXTRA_
 * keys. Back presses are reported to analyticsManager before the default back handling, so
 * analyticsManager must be assigned before the first back press.
 */
package com.quarator.tve.ui.activity.details

import analytics.AnalyticsManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quarator.tve.R
import com.quarator.tve.domain.model.ContentItem
import com.quarator.tve.domain.model.Episode
import com.quarator.tve.domain.model.Season
import com.quarator.tve.domain.model.Series
import d3.BaseActivity

class DetailsActivity : BaseActivity() {

    lateinit var analyticsManager: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
    }

    override fun onBackPressed() {
        analyticsManager.trackBackPress()
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_SERIES_ID = "EXTRA_SERIES_ID"
        private const val EXTRA_EPISODE_ID = "EXTRA_EPISODE_ID"
        private const val EXTRA_SEASON_ID = "EXTRA_SEASON_ID"

        /**
         * Season and episode ids may be null, in which case those extras are stored as null.
         */
        fun createIntent(
            context: Context,
            seriesId: String,
            seasonId: String?,
            episodeId: String?,
        ): Intent {
            val extra = Intent(context, DetailsActivity::class.java)
            extra.putExtra(EXTRA_SERIES_ID, seriesId)
            extra.putExtra(EXTRA_SEASON_ID, seasonId)
            extra.putExtra(EXTRA_EPISODE_ID, episodeId)
            return extra
        }

        /**
         * Deeper items fill more of the triple: a Series gives (id, null, null), a Season gives
         * (seriesId, id, null), and an Episode gives all three ids. Any other ContentItem yields
         * ("", null, null).
         */
        private fun extractIds(contentItem: ContentItem): Triple<String, String?, String?> {
            var seriesId = ""
            var seasonId: String? = null
            var episodeId: String? = null
            when (contentItem) {
                is Series -> {
                    seriesId = contentItem.id
                }
                is Season -> {
                    seriesId = contentItem.seriesId
                    seasonId = contentItem.id
                }
                is Episode -> {
                    seriesId = contentItem.seriesId
                    seasonId = contentItem.seasonId
                    episodeId = contentItem.id
                }
                else -> {
                    /* do nothing */
                }
            }
            return Triple(seriesId, seasonId, episodeId)
        }

        /**
         * Same result as createIntent, but the season and episode ids must be non-null.
         */
        fun createIntentForIds(
            context: Context,
            seriesId: String,
            seasonId: String,
            episodeId: String,
        ): Intent =
            createIntent(context, seriesId, seasonId, episodeId)

        fun createIntentForItem(context: Context, contentItem: ContentItem): Intent {
            val (seriesId, seasonId, episodeId) = extractIds(contentItem)
            return createIntent(context, seriesId, seasonId, episodeId)
        }
    }
}
