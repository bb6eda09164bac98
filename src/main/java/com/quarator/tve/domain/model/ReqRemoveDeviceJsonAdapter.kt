/*
 * Reads and writes ReqRemoveDevice as a JSON object with the single key
 * RemoveDeviceForAccountRequestMessage. The value of that key goes to the nested
 * RemoveDeviceRequestObject adapter, obtained from Moshi. Other keys are skipped on read.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ReqRemoveDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<ReqRemoveDevice>() {
  /**
   * Index 0 is the only match, so the Kotlin property name removeDeviceReqObject never appears in
   * the JSON.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("RemoveDeviceForAccountRequestMessage")

  private val removeDeviceRequestObjectAdapter: JsonAdapter<ReqRemoveDevice.RemoveDeviceRequestObject>
      = moshi.adapter(ReqRemoveDevice.RemoveDeviceRequestObject::class.java, emptySet(),
      "removeDeviceReqObject")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReqRemoveDevice").append(')')
    }

  override fun fromJson(reader: JsonReader): ReqRemoveDevice {
    reader.beginObject()
    var removeDeviceReqObject: ReqRemoveDevice.RemoveDeviceRequestObject? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors name both the property and its JSON key, so a null value is reported against
        // RemoveDeviceForAccountRequestMessage.
        0 -> removeDeviceReqObject =
            removeDeviceRequestObjectAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("removeDeviceReqObject",
                "RemoveDeviceForAccountRequestMessage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A payload with no wrapper key fails here after the whole object has been consumed.
    return ReqRemoveDevice(
        removeDeviceReqObject = removeDeviceReqObject ?: throw JsonErrors.missingProperty("removeDeviceReqObject",
            "RemoveDeviceForAccountRequestMessage", reader)
    )
  }

  /**
   * The wrapper key is always written, and the nested adapter decides how the inner fields appear.
   */
  override fun toJson(writer: JsonWriter, value: ReqRemoveDevice?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("RemoveDeviceForAccountRequestMessage")
    removeDeviceRequestObjectAdapter.toJson(writer, value.removeDeviceReqObject)
    writer.endObject()
  }
}
