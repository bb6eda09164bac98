/*
 * Moshi adapter for AvailableUpgradeTypesRequestObject, built the same way as the logout request
 * adapter but with a different outer key. fromJson expects one meaningful key,
 * "GetAvailableUpgradeRequestMessage", and decodes its value through the nested credentials
 * adapter obtained from Moshi. It skips every other key and fails when that key is absent or null.
 * toJson writes the same key and passes the inner object to that nested adapter, so reading and
 * writing agree on both key and format.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class AvailableUpgradeTypesRequestObjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AvailableUpgradeTypesRequestObject>() {
  /**
   * The JSON key differs from the Kotlin property name, and both fromJson and toJson use this JSON
   * spelling.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("GetAvailableUpgradeRequestMessage")

  private val evergentTypesReqObjectAdapter:
      JsonAdapter<AvailableUpgradeTypesRequestObject.EvergentTypesReqObject> =
      moshi.adapter(AvailableUpgradeTypesRequestObject.EvergentTypesReqObject::class.java, emptySet(),
      "evergentTypesReqObject")

  override fun toString(): String = StringBuilder(56).append("GeneratedJsonAdapter(")
      .append("AvailableUpgradeTypesRequestObject").append(')').toString()

  override fun fromJson(reader: JsonReader): AvailableUpgradeTypesRequestObject {
    reader.beginObject()
    var evergentTypesReqObject: AvailableUpgradeTypesRequestObject.EvergentTypesReqObject? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null value fails here at once, without waiting for the rest of the object.
        0 -> evergentTypesReqObject = evergentTypesReqObjectAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("evergentTypesReqObject", "GetAvailableUpgradeRequestMessage",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an empty body {} reaches this point with nothing set and throws, reporting the
    // property name together with the JSON key.
    return AvailableUpgradeTypesRequestObject(
        evergentTypesReqObject ?: throw JsonErrors.missingProperty("evergentTypesReqObject", "GetAvailableUpgradeRequestMessage", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AvailableUpgradeTypesRequestObject?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("GetAvailableUpgradeRequestMessage")
    evergentTypesReqObjectAdapter.toJson(writer, value.evergentTypesReqObject)
    writer.endObject()
  }
}
