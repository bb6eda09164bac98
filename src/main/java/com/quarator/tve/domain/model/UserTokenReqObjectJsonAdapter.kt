/*
 * Converts UserTokenReqObject to and from JSON whose only known key is
 * GetOAuthAccessTokenReqMessage. The nested object is handled by an adapter taken from the
 * supplied Moshi instance. fromJson scans the names, keeps the known key's value and skips every
 * other key. toJson writes that single key.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserTokenReqObjectJsonAdapter(moshi: Moshi) : JsonAdapter<UserTokenReqObject>() {
  /**
   * selectName returns index 0 for this name and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("GetOAuthAccessTokenReqMessage")

  private val tokenEvergentRequestObjectAdapter:
      JsonAdapter<UserTokenReqObject.TokenEvergentRequestObject> =
      moshi.adapter(UserTokenReqObject.TokenEvergentRequestObject::class.java, emptySet(),
      "tokenEvergentRequestObject")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UserTokenReqObject").append(')') }

  override fun fromJson(reader: JsonReader): UserTokenReqObject {
    var tokenEvergentRequestObject: UserTokenReqObject.TokenEvergentRequestObject? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null under the key throws at once. A repeated key overwrites the
          // earlier value, so the last one wins.
          tokenEvergentRequestObject = tokenEvergentRequestObjectAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tokenEvergentRequestObject"
              , "GetOAuthAccessTokenReqMessage", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, the result is still null here, so missingProperty throws instead
    // of building an object.
    return UserTokenReqObject(tokenEvergentRequestObject =
        tokenEvergentRequestObject ?: throw Util.missingProperty("tokenEvergentRequestObject",
        "GetOAuthAccessTokenReqMessage", reader))
  }

  override fun toJson(writer: JsonWriter, value: UserTokenReqObject?) {
    // Null values are rejected here; wrapping the adapter with nullSafe() writes them as JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("GetOAuthAccessTokenReqMessage")
    tokenEvergentRequestObjectAdapter.toJson(writer, value.tokenEvergentRequestObject)
    writer.endObject()
  }
}
