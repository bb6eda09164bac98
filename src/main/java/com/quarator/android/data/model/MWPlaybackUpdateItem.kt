/*
 * Gson-mapped record of playback progress for a content item and its series; progress stays null
 * unless set.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

data class MWPlaybackUpdateItem (
        @SerializedName("contentId")
        var contentId: String?,
        @SerializedName("seriesId")
        var seriesId: String?,
        @SerializedName("progress")
        var progress: Float? = null
)
