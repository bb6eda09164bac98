/*
 * Reads and writes AvailableUpgradeTypesResponseObject, whose JSON is an object with one key,
 * GetAvailableUpgradeResponseMessage. The value under that key goes to whatever adapter Moshi
 * returns for EvergentTypesRespObject, so the rules for the nested fields live there. fromJson
 * ignores any other keys and fails if the wrapper key is missing or null.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class AvailableUpgradeTypesResponseObjectJsonAdapter(moshi: Moshi) :
    JsonAdapter<AvailableUpgradeTypesResponseObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("GetAvailableUpgradeResponseMessage")

  private val evergentTypesRespObjectAdapter: JsonAdapter<AvailableUpgradeTypesResponseObject.EvergentTypesRespObject> =
      moshi.adapter(AvailableUpgradeTypesResponseObject.EvergentTypesRespObject::class.java,
      emptySet(), "evergentTypesRespObject")

  override fun toString(): String = buildString(57) {
    append("GeneratedJsonAdapter(").append("AvailableUpgradeTypesResponseObject").append(')') }

  override fun fromJson(reader: JsonReader): AvailableUpgradeTypesResponseObject {
    var evergentTypesRespObject_: AvailableUpgradeTypesResponseObject.EvergentTypesRespObject? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors name both the property and the JSON key, so a failure points at
        // GetAvailableUpgradeResponseMessage in the payload.
        0 -> evergentTypesRespObject_ = evergentTypesRespObjectAdapter.fromJson(reader) ?: throw
            JsonErrors.unexpectedNull("evergentTypesRespObject",
            "GetAvailableUpgradeResponseMessage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AvailableUpgradeTypesResponseObject(
        evergentTypesRespObject = evergentTypesRespObject_ ?: throw
            JsonErrors.missingProperty("evergentTypesRespObject",
            "GetAvailableUpgradeResponseMessage", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AvailableUpgradeTypesResponseObject?) {
    // Passing null throws, so callers that may hold null must use nullSafe() on this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("GetAvailableUpgradeResponseMessage")
    evergentTypesRespObjectAdapter.toJson(writer, value.evergentTypesRespObject)
    writer.endObject()
  }
}
