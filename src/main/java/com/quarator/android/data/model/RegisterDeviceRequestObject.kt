/*
 * Device registration request body for Gson: the outer object puts one message under the JSON key
 * "RegisterDeviceRequestMessage". The nested message carries the partner ID, API user and
 * password, locale and activation code, each under a key equal to its property name.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

/***
 * Model class of Registered Device Request
 */
data class RegisterDeviceRequestObject(
        @SerializedName("RegisterDeviceRequestMessage")
        val registerDeviceReqObject: RegisterDeviceRequestMessage) {

    /**
     * The custom toString replaces the data-class default but lists the same five values in
     * declaration order. Equality, hashCode and copy stay as generated.
     */
    data class RegisterDeviceRequestMessage(
            @SerializedName("channelPartnerID")
            val channelPartnerID: String,
            @SerializedName("apiUser")
            val apiUser: String,
            @SerializedName("apiPassword")
            val apiPassword: String,
            @SerializedName("locale")
            val locale: String,
            @SerializedName("activationCode")
            val activationCode: String) {

        // String form is labelled with the enclosing request's name
        override fun toString(): String =
                "RegisterDeviceRequestObject(channelPartnerID=$channelPartnerID, apiUser=$apiUser, apiPassword=$apiPassword, locale=$locale, activationCode=$activationCode)"
    }
}
