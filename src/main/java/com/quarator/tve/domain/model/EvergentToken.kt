/*
 * Models the OAuth access-token reply: a wrapper holding one response object under the JSON key
 * GetOAuthAccessTokenRespMessage, whose message and code are required while the token fields and
 * nested failure message may be null.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvergentToken(
    @Json(name = "GetOAuthAccessTokenRespMessage") val tokenEvergentResponseObject: TokenEvergentResponseObject
) {
    @JsonClass(generateAdapter = true)
    data class TokenEvergentResponseObject(
        val responseMessage: String,
        val responseCode: String,
        val tokenType: String?,
        val accessToken: String?,
        val expiresIn: String?,
        val refreshToken: String?,
        val failureMessage: FailureEvergentMessage?
    ) {
        /**
         * Both fields are non-null, so a failure object lacking either is rejected when read.
         */
        @JsonClass(generateAdapter = true)
        data class FailureEvergentMessage(
            val errorMessage: String,
            val errorCode: String
        )

        companion object {
            const val TOKEN_KEY_EXP = "exp"
            const val TOKEN_KEY_SUB = "sub"
        }
    }
}
