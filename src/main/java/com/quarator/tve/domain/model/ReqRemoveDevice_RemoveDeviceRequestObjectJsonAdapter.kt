/*
 * Converts the inner remove-device request to and from JSON. It uses two adapters from Moshi: a
 * non-null String adapter for apiUser and apiPassword, and a nullable one for serialNo. fromJson
 * collects the fields in any order and skips unknown names. It then requires both credentials
 * before it builds the object.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ReqRemoveDevice_RemoveDeviceRequestObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReqRemoveDevice.RemoveDeviceRequestObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("apiUser", "apiPassword",
      "serialNo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiUser")

  /**
   * It is kept separate from stringAdapter, so a JSON null for serialNo is accepted instead of
   * raising unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "serialNo")

  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("ReqRemoveDevice.RemoveDeviceRequestObject").append(')')
    }

  override fun fromJson(reader: JsonReader): ReqRemoveDevice.RemoveDeviceRequestObject {
    reader.beginObject()
    var apiUser: String? = null
    var apiPassword: String? = null
    var serialNo: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> apiUser = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("apiUser", "apiUser",
            reader)
        1 -> apiPassword = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("apiPassword",
            "apiPassword", reader)
        // An explicit null and a missing serialNo key both leave serialNo null, so the two cases
        // cannot be told apart after parsing.
        2 -> serialNo = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the two credentials are checked; serialNo is passed through as whatever was read,
    // including null.
    return ReqRemoveDevice.RemoveDeviceRequestObject(
        apiUser = apiUser ?: throw JsonErrors.missingProperty("apiUser", "apiUser", reader),
        apiPassword = apiPassword ?: throw JsonErrors.missingProperty("apiPassword", "apiPassword", reader),
        serialNo = serialNo
    )
  }

  override fun toJson(writer: JsonWriter, value: ReqRemoveDevice.RemoveDeviceRequestObject?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiUser")
    stringAdapter.toJson(writer, value.apiUser)
    writer.name("apiPassword")
    stringAdapter.toJson(writer, value.apiPassword)
    writer.name("serialNo")
    // A null serialNo is handed to the nullable adapter rather than skipped here, so whether a
    // null pair appears in the output depends on the writer.
    nullableStringAdapter.toJson(writer, value.serialNo)
    writer.endObject()
  }
}
