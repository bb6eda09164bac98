/*
 * Gson request body for a token refresh, where the outer object nests the partner id, API
 * credentials, refresh token and grant type under the RefreshTokenRequestMessage key.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenReqObject(
        @SerializedName("RefreshTokenRequestMessage")
        val tokenEvergentRequestObject: RefreshTokenEvergentRequestObject
) {

    /**
     * Every field is nullable, and with Gson's default settings a null field is left out of the
     * JSON.
     */
    data class RefreshTokenEvergentRequestObject(
            @SerializedName("channelPartnerID")
            val channelPartnerID: String?,

            @SerializedName("apiUser")
            val apiUser: String?,

            @SerializedName("apiPassword")
            val apiPassword: String?,

            @SerializedName("refreshToken")
            val refreshToken: String?,

            @SerializedName("grantType")
            val grantType: String?
    )
}
