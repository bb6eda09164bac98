/*
 * Gson maps the response into nested classes whose fields are all nullable and default to null, so
 * a missing key leaves null instead of failing. Token fields and failureMessage sit side by side,
 * so callers must check which ones are set.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * The account service's answer to a token request: the whole body sits under "GetOAuthAccessTokenRespMessage".
 */
data class EvergentToken(
    @SerializedName("GetOAuthAccessTokenRespMessage")
    val tokenEvergentResponseObject: TokenEvergentResponseObject? = null
) {
    /**
     * responseCode and expiresIn stay strings exactly as sent, so any numeric use needs parsing
     * first.
     */
    data class TokenEvergentResponseObject(
        @SerializedName("responseMessage")
        val responseMessage: String? = null,
        @SerializedName("responseCode")
        val responseCode: String? = null,
        @SerializedName("tokenType")
        val tokenType: String? = null,
        @SerializedName("accessToken")
        val accessToken: String? = null,
        @SerializedName("expiresIn")
        val expiresIn: String? = null,
        @SerializedName("refreshToken")
        val refreshToken: String? = null,
        @SerializedName("failureMessage")
        val failureMessage: FailureEvergentMessage? = null
    ) {
        /**
         * Both fields are nullable strings and may be absent independently of each other.
         */
        data class FailureEvergentMessage(
            @SerializedName("errorMessage")
            val errorMessage: String? = null,
            @SerializedName("errorCode")
            val errorCode: String? = null
        )
    }
}
