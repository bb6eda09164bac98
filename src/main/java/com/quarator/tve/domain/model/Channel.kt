/*
 * Wraps one mutable channel string for JSON mapping by Moshi.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Channel(var channel: String)
