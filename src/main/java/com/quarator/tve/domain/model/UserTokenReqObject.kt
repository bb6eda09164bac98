/*
 * Moshi model for an OAuth access token request. The credential fields sit in a nested object
 * under the JSON key GetOAuthAccessTokenReqMessage, and each field is named by its property.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserTokenReqObject(
        @Json(name = "GetOAuthAccessTokenReqMessage") val tokenEvergentRequestObject: TokenEvergentRequestObject
) {

    @JsonClass(generateAdapter = true)
    data class TokenEvergentRequestObject(
            val channelPartnerID: String ,
            val apiUser : String,
            val apiPassword: String,
            val authCode: String,
            val grantType :String
    )
}
