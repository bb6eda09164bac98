/*
 * Converts the token wrapper to and from JSON with Moshi. fromJson walks the object and hands the
 * value under GetOAuthAccessTokenRespMessage to the response-object adapter obtained from the
 * Moshi instance. It skips every other key and fails if that key is absent or null, while toJson
 * writes the same single key back.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EvergentTokenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EvergentToken>() {
  /**
   * This list has one name, at index 0, so selectName returns 0 for it and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("GetOAuthAccessTokenRespMessage")

  private val tokenEvergentResponseObjectAdapter: JsonAdapter<EvergentToken.TokenEvergentResponseObject>
      = moshi.adapter(EvergentToken.TokenEvergentResponseObject::class.java, emptySet(),
      "tokenEvergentResponseObject")

  override fun toString(): String = "GeneratedJsonAdapter(${"EvergentToken"})"

  override fun fromJson(reader: JsonReader): EvergentToken {
    var tokenEvergentResponseObject: EvergentToken.TokenEvergentResponseObject? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tokenEvergentResponseObject =
            tokenEvergentResponseObjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "tokenEvergentResponseObject",
                "GetOAuthAccessTokenRespMessage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key appeared more than once, the last value read wins; if it never appeared,
    // missingProperty produces a JsonDataException, which is thrown here.
    return EvergentToken(
        tokenEvergentResponseObject = tokenEvergentResponseObject ?: throw
        Util.missingProperty("tokenEvergentResponseObject",
            "GetOAuthAccessTokenRespMessage", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EvergentToken?) {
    // Null is refused rather than written as JSON null; a caller that wants null output must wrap
    // this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("GetOAuthAccessTokenRespMessage")
    tokenEvergentResponseObjectAdapter.toJson(writer, value_.tokenEvergentResponseObject)
    writer.endObject()
  }
}
