/*
 * Builds the token-refresh request body: a wrapper holding one nested object.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi serializes the single field under the key RefreshTokenRequestMessage.
 */
@JsonClass(generateAdapter = true)
data class RefreshTokenReqObject(

	@Json(name="RefreshTokenRequestMessage")
	val tokenEvergentRequestObject: RefreshTokenEvergentRequestObject
) {
	@JsonClass(generateAdapter = true)
	data class RefreshTokenEvergentRequestObject(
		val channelPartnerID: String,
		val apiUser: String,
		val apiPassword: String,
		val refreshToken: String,
		val grantType: String
	)
}
