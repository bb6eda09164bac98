/*
 * Season is a ContentItem that also carries its number, episode count and episode list, and passes
 * the shared display fields up to the base class. Its helpers look up where an episode sits in the
 * list and build localized season metadata text.
 */
package com.quarator.tve.domain.model

import android.content.Context
import com.quarator.tve.R
import episodedata.EpisodeData

class Season(
        id: String,
        name: String,
        description: String,
        channel: String?,
        hotspotHeader: String?,
        hotspotSubHeader: String?,
        hotspotDescription: String?,
        hotspotImageUrl: String,
        carouselHeader: String?,
        carouselSubHeader: String?,
        carouselImageUrl: String,
        val seasonNumber: Int,
        val episodeCount: Int,
        val episodes: List<Episode>,
        val seriesId: String,
        val seasonfirstEpisode: EpisodeData.FirstEpisode? = null
) : ContentItem(
        id,
        name,
        description,
        channel,
        hotspotHeader,
        hotspotSubHeader,
        hotspotDescription,
        hotspotImageUrl, carouselHeader, carouselSubHeader, carouselImageUrl
) {
    /**
     * For example, with episodes [a, b, c], id "b" gives 1, and an id that is absent gives null
     * instead of -1.
     */
    fun findEpisodePosition(episodeId: String?): Int? =
            episodes
                    .indexOfFirst { it.id == episodeId }
                    .let{ idx -> if (idx != -1) idx else null }


    /**
     * Puts seasonNumber and episodeCount into the season_metadata resource string; episodeCount is
     * the stored value and is not recounted from episodes.
     */
    override fun metadata(context: Context): String
            = context.getString(R.string.season_metadata, seasonNumber, episodeCount)

}
