/*
 * Base type for content items that share text and image fields for hotspot and carousel use. Each
 * subclass supplies metadata, a string built from a Context.
 */
package com.quarator.tve.domain.model

import android.content.Context

abstract class ContentItem(
    val id: String,
    val name: String,
    val description: String,
    val channel: String?,
    val hotspotHeader: String?,
    val hotspotSubHeader: String?,
    val hotspotDescription: String?, // Optional
    val hotspotImageUrl: String,
    val carouselHeader: String?,
    val carouselSubHeader: String?, // Optional
    val carouselImageUrl: String,
    val isContinueWatching: Boolean = false
) {
    abstract fun metadata(context: Context): String
}
