/*
 * Reads and writes the inner token response object with Moshi. fromJson stores each of seven known
 * keys into a local nullable variable as it meets them, in any order, skips unknown keys, and
 * builds the data class only after the closing brace. responseMessage and responseCode must be
 * present and non-null, while the other five may be missing or null. toJson writes all seven names
 * in a fixed order, and whether a null optional value shows up in the output rests on the writer's
 * null setting.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EvergentToken_TokenEvergentResponseObjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EvergentToken.TokenEvergentResponseObject>() {
  /**
   * Each name's position here is the case number in fromJson's when, so reordering this list means
   * renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("responseMessage",
      "responseCode", "tokenType", "accessToken", "expiresIn", "refreshToken", "failureMessage")

  /**
   * One String adapter serves both required fields; a null it returns is turned into an error by
   * the caller.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "responseMessage")

  /**
   * Shared by tokenType, accessToken, expiresIn and refreshToken.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tokenType")

  private val nullableFailureEvergentMessageAdapter: JsonAdapter<EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage?>
      = moshi.adapter(EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage::class.java,
      emptySet(), "failureMessage")

  override fun toString(): String = "GeneratedJsonAdapter(${"EvergentToken"}.${"TokenEvergentResponseObject"})"

  override fun fromJson(reader: JsonReader): EvergentToken.TokenEvergentResponseObject {
    var responseMessage: String? = null
    var responseCode: String? = null
    var tokenType: String? = null
    var accessToken: String? = null
    var expiresIn: String? = null
    var refreshToken: String? = null
    var failureMessage: EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws unexpectedNull at once, before the
        // rest of the object is read.
        0 -> responseMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "responseMessage", "responseMessage", reader)
        1 -> responseCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "responseCode", "responseCode", reader)
        // Optional fields accept both a missing key and an explicit null, and both end up as null
        // in the model.
        2 -> tokenType = nullableStringAdapter.fromJson(reader)
        3 -> accessToken = nullableStringAdapter.fromJson(reader)
        4 -> expiresIn = nullableStringAdapter.fromJson(reader)
        5 -> refreshToken = nullableStringAdapter.fromJson(reader)
        6 -> failureMessage = nullableFailureEvergentMessageAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned, so the next hasNext
          // sees the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object holding only responseCode "x" and responseMessage "y" yields a model with
    // both strings set and all five optional fields null; dropping responseCode makes
    // missingProperty throw instead.
    return EvergentToken.TokenEvergentResponseObject(
        responseMessage = responseMessage ?: throw Util.missingProperty("responseMessage",
            "responseMessage", reader),
        responseCode = responseCode ?: throw Util.missingProperty("responseCode",
            "responseCode", reader),
        tokenType = tokenType,
        accessToken = accessToken,
        expiresIn = expiresIn,
        refreshToken = refreshToken,
        failureMessage = failureMessage
    )
  }

  override fun toJson(writer: JsonWriter, value_: EvergentToken.TokenEvergentResponseObject?) {
    // Null is refused here; nullable output needs this adapter wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("responseMessage")
    stringAdapter.toJson(writer, value_.responseMessage)
    writer.name("responseCode")
    stringAdapter.toJson(writer, value_.responseCode)
    writer.name("tokenType")
    nullableStringAdapter.toJson(writer, value_.tokenType)
    writer.name("accessToken")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("expiresIn")
    nullableStringAdapter.toJson(writer, value_.expiresIn)
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("failureMessage")
    nullableFailureEvergentMessageAdapter.toJson(writer, value_.failureMessage)
    writer.endObject()
  }
}
