/*
 * Converts RefreshTokenReqObject to and from JSON with Moshi, mapping its one property to the key
 * RefreshTokenRequestMessage. Reading walks the object's names and passes the matching value to
 * the nested adapter obtained at construction. Writing emits that single key followed by the inner
 * object.
 */
package com.quarator.tve.domain.model

import com.quarator.tve.domain.model.RefreshTokenReqObject.RefreshTokenEvergentRequestObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RefreshTokenReqObjectJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RefreshTokenReqObject>() {
  /**
   * For this list, selectName returns 0 on RefreshTokenRequestMessage and -1 on any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("RefreshTokenRequestMessage")

  /**
   * This adapter is obtained from Moshi once and is reused for every read and write of the inner
   * object.
   */
  private val refreshTokenEvergentRequestObjectAdapter: JsonAdapter<RefreshTokenEvergentRequestObject> =
      moshi.adapter(RefreshTokenEvergentRequestObject::class.java, emptySet(),
      "tokenEvergentRequestObject")

  override fun toString(): String = "GeneratedJsonAdapter(RefreshTokenReqObject)"

  override fun fromJson(reader: JsonReader): RefreshTokenReqObject? {
    var refreshTokenMobileTokenEvergentRequestObject: RefreshTokenEvergentRequestObject? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull. A repeated key overwrites the earlier value.
        0 -> refreshTokenMobileTokenEvergentRequestObject =
            refreshTokenEvergentRequestObjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "tokenEvergentRequestObject", "RefreshTokenRequestMessage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader positioned for the next
          // property.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, missingProperty throws instead of building an object with a null
    // field.
    return RefreshTokenReqObject(
        tokenEvergentRequestObject = refreshTokenMobileTokenEvergentRequestObject
            ?:
            throw Util.missingProperty("tokenEvergentRequestObject",
        "RefreshTokenRequestMessage", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RefreshTokenReqObject?) {
    // A null value throws here. Wrapping the adapter with nullSafe writes JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("RefreshTokenRequestMessage")
    refreshTokenEvergentRequestObjectAdapter.toJson(writer, value.tokenEvergentRequestObject)
    writer.endObject()
  }
}
