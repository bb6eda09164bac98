/*
 * Gson-mapped payload pairing a content and series identifier with optional playback progress.
 */
package com.quarator.tve.domain.model

import com.google.gson.annotations.SerializedName as c_2

data class MWPlaybackUpdateItem(@c_2("contentId") var contentId: String?, @c_2("seriesId"
        ) var seriesId: String?, @c_2("progress") var progress: Float? = null
)
