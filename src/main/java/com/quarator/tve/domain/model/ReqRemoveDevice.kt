/*
 * Data class that wraps the remove-device payload under the JSON key
 * RemoveDeviceForAccountRequestMessage.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReqRemoveDevice(
        @Json(name = "RemoveDeviceForAccountRequestMessage")
        val removeDeviceReqObject: RemoveDeviceRequestObject
) {

    /**
     * Here serialNo may be null, while both API credentials are required.
     */
    @JsonClass(generateAdapter = true)
    data class RemoveDeviceRequestObject(
            val apiUser: String,
            val apiPassword: String,
            val serialNo: String?
    )

}
