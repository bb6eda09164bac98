package com.quarator.tve.domain.model

import com.google.gson.annotations.SerializedName

/**
 * A middleware content item (series, season or episode) as the search answers name it.
 */
data class MWContentItem(
    @SerializedName("__typename")
    var typeName: String? = null,
    var id: String? = null,
    var name: String = "",
    var description: String? = null,
    var tile: Tile? = null,
    var episodeNumber: Int = 0,
    var seasonNumber: Int = 0,
    var episodeCount: Int = 0,
    var seasonCount: Int = 0,
    var seriesId: String? = null,
    var series: MWContentItem? = null,
    var season: MWContentItem? = null
) {
    data class Tile(var image: Image? = null, var title: String? = null, var description: String? = null)

    data class Image(var url: String? = null)
}
