/*
 * Describes the upgrade response: a wrapper whose single key GetAvailableUpgradeResponseMessage
 * holds status strings, subscription, trial and a failure message.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class representing the AvailableUpgradeTypesResponse
 */
@JsonClass(generateAdapter = true)
data class AvailableUpgradeTypesResponseObject(
    @Json(name = "GetAvailableUpgradeResponseMessage") val evergentTypesRespObject: EvergentTypesRespObject
) {
  /**
   * failureMessage is the only nullable field, so only it may be absent.
   */
  @JsonClass(generateAdapter = true)
  data class EvergentTypesRespObject(
    val responseMessage: String,
    val responseCode: String,
    val subscription: String,
    val failureMessage: EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage?,
    val trial: String
  )
}
