package com.quarator.tve.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** EVERGENT RefreshToken object */
@JsonClass(generateAdapter = true)

data class EvergentRefreshToken(
    @Json(name = "RefreshTokenResponseMessage")
    val refreshTokenEvergentResponseObject: EvergentToken.TokenEvergentResponseObject
)
