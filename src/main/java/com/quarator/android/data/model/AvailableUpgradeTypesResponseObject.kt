/*
 * Gson model for the upgrade lookup reply, read from the GetAvailableUpgradeResponseMessage key.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

data class AvailableUpgradeTypesResponseObject (


    @SerializedName("GetAvailableUpgradeResponseMessage")
    val evergentTypesRespObject: EvergentTypesRespObject

    ) {

    /**
     * Every field is nullable, so keys absent from the reply stay null; failure details reuse the
     * failure type nested in EvergentToken.
     */
    data class EvergentTypesRespObject (

        @SerializedName("responseMessage")
        val responseMessage: String?,

        @SerializedName("responseCode")
        val responseCode: String?,

        @SerializedName("subscription")
        val subscription: String?,

        @SerializedName("failureMessage")
        val failureMessage: EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage?,

        @SerializedName("trial")
        val trial: String?

    ) {



    }


}
