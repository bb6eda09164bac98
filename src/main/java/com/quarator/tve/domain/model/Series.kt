/*
 * Models a series as a ContentItem that also holds its seasons, counts, an optional first episode
 * from the API and a channel image. Lookups work on the seasons list in its stored order.
 */
package com.quarator.tve.domain.model

import android.content.Context
import com.quarator.tve.R
import api.SeriesData

class Series(
        id: String,
        name: String,
        description: String,
        channel: String,
        hotspotHeader: String?,
        hotspotSubHeader: String?,
        hotspotDescription: String?,
        hotspotImageUrl: String,
        carouselHeader: String?,
        carouselSubHeader: String?,
        carouselImageUrl: String,
        val seasonCount: Int,
        val episodeCount: Int,
        val seasons: List<Season>,
        val seriesfirstEpisode: SeriesData.FirstEpisode? = null,
        val channelImageUrl: String
) : ContentItem(
        id,
        name,
        description,
        channel,
        hotspotHeader,
        hotspotSubHeader,
        hotspotDescription,
        hotspotImageUrl,
        carouselHeader,
        carouselSubHeader,
        carouselImageUrl
) {
    /**
     * indexOfFirst gives -1 when nothing matches, and takeIf turns that into null. For seasons [a,
     * b], "b" gives 1 and "c" gives null.
     */
    fun findSeasonPosition(seasonId: String?): Int? =
            seasons.indexOfFirst { it.id == seasonId }.takeIf { it != -1 }

    /**
     * Returns null when there are no seasons or the first season has no episodes; later seasons
     * are not searched.
     */
    fun firstEpisode(): Episode? =
            seasons.firstOrNull()?.episodes?.firstOrNull()

    /**
     * Fills the series_metadata string resource with seasonCount then episodeCount.
     */
    override fun metadata(context: Context): String {
        return context.getString(
                R.string.series_metadata,
                seasonCount, episodeCount)
    }
}
