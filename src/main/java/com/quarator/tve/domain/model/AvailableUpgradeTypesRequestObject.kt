/*
 * Moshi request body for querying upgrade options: its wrapper property is serialized under the
 * JSON key "GetAvailableUpgradeRequestMessage" and holds three required credential strings.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableUpgradeTypesRequestObject(
  @Json(name = "GetAvailableUpgradeRequestMessage")
  val evergentTypesReqObject: EvergentTypesReqObject
) {
  @JsonClass(generateAdapter = true)
  data class EvergentTypesReqObject(
    val channelPartnerID: String,
    val apiUser: String,
    val apiPassword: String
  )
}
