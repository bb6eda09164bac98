/*
 * Converts between JSON objects and AvailableUpgradeTypesRequestObject.EvergentTypesReqObject,
 * which holds three strings: channelPartnerID, apiUser and apiPassword. fromJson stores each known
 * key in a nullable local and skips unknown keys. It builds the object only after the closing
 * brace, so key order in the payload does not matter. toJson writes the three keys in a fixed
 * order through one shared String adapter.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class AvailableUpgradeTypesRequestObject_EvergentTypesReqObjectJsonAdapter(moshi: Moshi) :
    JsonAdapter<AvailableUpgradeTypesRequestObject.EvergentTypesReqObject>() {
  /**
   * Option indexes 0, 1 and 2 match the when branches in fromJson, so reordering these names
   * changes which field each value lands in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channelPartnerID", "apiUser",
      "apiPassword")

  /**
   * One String adapter serves all three fields; the name passed here only labels errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelPartnerID")

  override fun toString(): String = buildString(79) {
    append("GeneratedJsonAdapter(").append("AvailableUpgradeTypesRequestObject.EvergentTypesReqObject").append(')') }

  override fun fromJson(reader: JsonReader): AvailableUpgradeTypesRequestObject.EvergentTypesReqObject {
    var channelPartnerID_: String? = null
    var apiUser_: String? = null
    var apiPassword_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here at once, unlike an absent key, which fails later
        // when the object is built.
        0 -> channelPartnerID_ = stringAdapter.fromJson(reader) ?: throw
            JsonErrors.unexpectedNull("channelPartnerID", "channelPartnerID", reader)
        1 -> apiUser_ = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("apiUser",
            "apiUser", reader)
        2 -> apiPassword_ = stringAdapter.fromJson(reader) ?: throw
            JsonErrors.unexpectedNull("apiPassword", "apiPassword", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so {"apiUser":"a","apiPassword":"b"} throws
    // missingProperty for channelPartnerID here.
    return AvailableUpgradeTypesRequestObject.EvergentTypesReqObject(
        channelPartnerID = channelPartnerID_ ?:
            throw JsonErrors.missingProperty("channelPartnerID", "channelPartnerID", reader),
        apiUser = apiUser_ ?: throw JsonErrors.missingProperty("apiUser", "apiUser", reader),
        apiPassword = apiPassword_ ?: throw JsonErrors.missingProperty("apiPassword",
            "apiPassword", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: AvailableUpgradeTypesRequestObject.EvergentTypesReqObject?) {
    if (value == null) {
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
