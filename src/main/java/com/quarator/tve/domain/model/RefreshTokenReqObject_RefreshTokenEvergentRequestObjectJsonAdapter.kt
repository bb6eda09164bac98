/*
 * Converts the refresh-token request object to and from a JSON object with five required string
 * fields. fromJson reads the object in one pass and matches each name against options. Each known
 * value goes into a local, and unknown names and their values are skipped. The object is built
 * only after endObject. A field with an explicit null value fails as soon as it is read, while a
 * field that never appeared fails at construction. toJson writes all five names in a fixed order
 * through the one shared string adapter.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class RefreshTokenReqObject_RefreshTokenEvergentRequestObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshTokenReqObject.RefreshTokenEvergentRequestObject>() {
  /**
   * The position of each name here is the index selectName returns, so this order must stay in
   * step with the branches 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channelPartnerID", "apiUser",
      "apiPassword", "refreshToken", "grantType")

  /**
   * One String adapter serves all five fields, because they share the same type and annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelPartnerID")

  override fun toString(): String = buildString(77) {
      append("GeneratedJsonAdapter(").append("RefreshTokenReqObject.RefreshTokenEvergentRequestObject").append(')')
    }

  override fun fromJson(reader: JsonReader): RefreshTokenReqObject.RefreshTokenEvergentRequestObject {
    reader.beginObject()
    var channelPartnerID: String? = null
    var apiUser: String? = null
    var apiPassword: String? = null
    var refreshToken: String? = null
    var grantType: String? = null
    // If a name repeats in the input, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The ?: throw rejects a present-but-null value right away, which is a different error
        // from the missingProperty failure raised for an absent key.
        0 -> channelPartnerID = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("channelPartnerID",
            "channelPartnerID", reader)
        1 -> apiUser = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("apiUser", "apiUser",
            reader)
        2 -> apiPassword = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("apiPassword",
            "apiPassword", reader)
        3 -> refreshToken = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("refreshToken",
            "refreshToken", reader)
        4 -> grantType = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("grantType",
            "grantType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes nested objects or arrays, so the reader stays positioned at
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any local that is still null here means the key never appeared, and missingProperty reports
    // it by name.
    return RefreshTokenReqObject.RefreshTokenEvergentRequestObject(
        channelPartnerID = channelPartnerID ?: throw JsonErrors.missingProperty("channelPartnerID",
            "channelPartnerID", reader),
        apiUser = apiUser ?: throw JsonErrors.missingProperty("apiUser", "apiUser", reader),
        apiPassword = apiPassword ?: throw JsonErrors.missingProperty("apiPassword", "apiPassword", reader),
        refreshToken = refreshToken ?: throw JsonErrors.missingProperty("refreshToken", "refreshToken",
            reader),
        grantType = grantType ?: throw JsonErrors.missingProperty("grantType", "grantType", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RefreshTokenReqObject.RefreshTokenEvergentRequestObject?) {
    // The adapter does not accept a null root value; callers must use nullSafe() to get null
    // written instead of this exception.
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
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value.refreshToken)
    writer.name("grantType")
    stringAdapter.toJson(writer, value.grantType)
    writer.endObject()
  }
}
