/*
 * Reads and writes the inner logout credentials object with Moshi, using three required string
 * fields. fromJson walks the object once and maps each key by its position in the options table (0
 * channelPartnerID, 1 apiUser, 2 apiPassword). It decodes every value with one shared String
 * adapter and skips unknown keys. The required-field checks run after endObject, so a missing key
 * is reported only once the whole object has been read. toJson writes the fields in this fixed
 * order whatever order the input had.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class AuthLogoutUserRequestMessage_AuthLogoutUserRequestMessageObjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject>() {
  /**
   * These positions must stay aligned with the when branches in fromJson; reordering the names
   * would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channelPartnerID", "apiUser", "apiPassword")

  /**
   * One String adapter serves all three fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelPartnerID")

  override fun toString(): String = StringBuilder(85).append("GeneratedJsonAdapter(")
      .append("AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject").append(')').toString()

  override fun fromJson(reader: JsonReader): AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject {
    reader.beginObject()
    var channelPartnerID: String? = null
    var apiUser: String? = null
    var apiPassword: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null in any field fails immediately. For example, {"apiUser": null} throws before
        // any later key is read.
        0 -> channelPartnerID = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("channelPartnerID", "channelPartnerID", reader)
        1 -> apiUser = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("apiUser", "apiUser",
            reader)
        2 -> apiPassword = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("apiPassword",
            "apiPassword", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: the input {"apiUser":"u","apiPassword":"p"} is read to the end, then throws the
    // missing-property error for channelPartnerID, which is checked first.
    return AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject(
        channelPartnerID ?: throw JsonErrors.missingProperty("channelPartnerID", "channelPartnerID", reader),
        apiUser ?: throw JsonErrors.missingProperty("apiUser", "apiUser", reader),
        apiPassword ?: throw JsonErrors.missingProperty("apiPassword", "apiPassword", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject?) {
    if (value == null) {
      // Null is rejected here rather than written as JSON null; callers that need nulls must wrap
      // the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channelPartnerID")
    stringAdapter.toJson(writer, value.channelPartnerID)
    writer.name("apiUser")
    stringAdapter.toJson(writer, value.apiUser)
    writer.name("apiPassword")
    stringAdapter.toJson(writer, value.apiPassword)
    writer.endObject()
  }
}
