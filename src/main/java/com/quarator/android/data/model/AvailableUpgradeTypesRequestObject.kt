/*
 * Gson request body whose outer key GetAvailableUpgradeRequestMessage wraps the channel partner
 * credentials.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

data class AvailableUpgradeTypesRequestObject (

    @SerializedName("GetAvailableUpgradeRequestMessage")
    val evergentTypesReqObject: EvergentTypesReqObject

) {

    /**
     * Each credential is nullable; with Gson's default settings, a null one is left out of the
     * JSON.
     */
    data class EvergentTypesReqObject (

        @SerializedName("channelPartnerID")
        val channelPartnerID: String?,

        @SerializedName("apiUser")
        val apiUser: String?,

        @SerializedName("apiPassword")
        val apiPassword: String?

    )


}
