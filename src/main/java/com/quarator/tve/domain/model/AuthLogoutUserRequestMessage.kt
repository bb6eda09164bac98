/*
 * Moshi-serializable logout request body: one wrapper under the JSON key
 * "AuthLogoutUserRequestMessage" holding a partner ID and API credentials as three required
 * strings.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthLogoutUserRequestMessage(
  @Json(name = "AuthLogoutUserRequestMessage")
  val authLogoutUserRequestMessage: AuthLogoutUserRequestMessageObject
) {
  @JsonClass(generateAdapter = true)
  data class AuthLogoutUserRequestMessageObject(
    val channelPartnerID: String,
    val apiUser: String,
    val apiPassword: String
  )
}
