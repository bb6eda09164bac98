/*
 * Device registration reply read by Gson: the outer object holds one message under
 * "RegisterDeviceResponseMessage". That message has a text message, a response code and an
 * optional failure carrying an error message and error code.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

data class RegisterDeviceResponseObject(@SerializedName("RegisterDeviceResponseMessage")val registerDeviceResponseObject: RegisterDeviceResponseMessage
) {

    /**
     * All three fields are nullable, so a key absent from the reply simply reads as null, and
     * callers need null checks before using any of them.
     */
    data class RegisterDeviceResponseMessage(@SerializedName("message")val message: String?,
                                             @SerializedName("responseCode") val responseCode: String?,
                                             @SerializedName("failureMessage") val failureMessage: FailureResponseMessage?) {

        // String form is labelled with the enclosing response's name
        override fun toString(): String =
                "RegisterDeviceResponseObject(message=$message, responseCode=$responseCode, failureMessage=$failureMessage)"
    }

    /**
     * Filled only when the reply holds a "failureMessage" object; otherwise the failureMessage
     * field above is null.
     */
    data class FailureResponseMessage(@SerializedName("errorMessage")val errorMessage: String?,
                                      @SerializedName("errorCode") val errorCode: String?)
}
