/*
 * Gson model for a logout request, nesting the channel partner ID, API user and API password under
 * the JSON key AuthLogoutUserRequestMessage.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

data class AuthLogoutUserRequestBody (
    @SerializedName("AuthLogoutUserRequestMessage")
    val authLogoutUserRequestMessage: AuthLogoutUserRequestMessage


) {
    /**
     * All three fields are non-null, so every credential must be supplied when the body is built.
     */
    data class AuthLogoutUserRequestMessage (
        //Channel partner ID
        @SerializedName("channelPartnerID")
        val channelPartnerID: String,

        //Channel API user
        @SerializedName("apiUser")
        val apiUser: String,


        //Channel API password
        @SerializedName("apiPassword")
        val apiPassword: String

    )




}
