/*
 * Converts the nested failure message, a pair of required strings, to and from JSON with Moshi.
 * fromJson reads keys in any order, ignores unknown ones, and builds the object only after the
 * closing brace, throwing when errorMessage or errorCode is null or missing. toJson writes both
 * keys in a fixed order.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EvergentToken_TokenEvergentResponseObject_FailureEvergentMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage>() {
  /**
   * errorMessage is case 0 and errorCode is case 1 in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("errorMessage", "errorCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorMessage")

  override fun toString(): String = "GeneratedJsonAdapter(${"EvergentToken"}.${"TokenEvergentResponseObject"}" +
      ".${"FailureEvergentMessage"})"

  override
      fun fromJson(reader: JsonReader): EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage {
    var errorMessage: String? = null
    var errorCode: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value for either key fails on the spot; a second occurrence of a key overwrites
        // the first.
        0 -> errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "errorMessage", "errorMessage", reader)
        1 -> errorCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "errorCode", "errorCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object holding only errorCode passes the loop but throws missingProperty for
    // errorMessage here.
    return EvergentToken.TokenEvergentResponseObject
        .FailureEvergentMessage(
        errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage",
            "errorMessage", reader),
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode",
            reader)
    )
  }

  override
      fun toJson(writer: JsonWriter,
      value_: EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage?
  ) {
    // A null value has to be handled by wrapping this adapter with nullSafe(), not here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorMessage")
    stringAdapter.toJson(writer, value_.errorMessage)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.endObject()
  }
}
