/*
 * Request body for Gson to get an OAuth access token, wrapping one message under the JSON key
 * "GetOAuthAccessTokenReqMessage". The message carries the partner and API credentials plus an
 * auth code and grant type.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * Model class of User Token Request
 */
data class UserTokenReqObject(
        @SerializedName("GetOAuthAccessTokenReqMessage")
        val tokenEvergentRequestObject: TokenEvergentRequestObject) {
    /**
     * This message keeps the generated data-class toString, so its string form is labelled with
     * its own name, unlike the device registration messages.
     */
    data class TokenEvergentRequestObject(
            @SerializedName("channelPartnerID")
            val channelPartnerID: String,
            @SerializedName("apiUser")
            val apiUser: String,
            @SerializedName("apiPassword")
            val apiPassword: String,
            @SerializedName("authCode")
            val authCode: String,
            @SerializedName("grantType")
            val grantType: String)
}
