/*
 * Maps the inner upgrade-response object to and from JSON. fromJson reads five keys into nullable
 * locals, skips unknown ones, and builds EvergentTypesRespObject after endObject. The four string
 * fields must be present and non-null, while failureMessage may be missing or null. toJson writes
 * all five keys in a fixed order, including failureMessage when it is null.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class AvailableUpgradeTypesResponseObject_EvergentTypesRespObjectJsonAdapter(moshi: Moshi) :
    JsonAdapter<AvailableUpgradeTypesResponseObject.EvergentTypesRespObject>() {
  /**
   * Positions 0 to 4 here drive the when branches below, so this list and those branches must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("responseMessage",
      "responseCode", "subscription", "failureMessage", "trial")

  /**
   * Shared by responseMessage, responseCode, subscription and trial; each call site does its own
   * null check with an elvis throw.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "responseMessage")

  /**
   * Declared nullable, so a JSON null for failureMessage yields null instead of an error.
   */
  private val nullableFailureEvergentMessageAdapter: JsonAdapter<EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage?> =
      moshi.adapter(EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage::class.java,
      emptySet(), "failureMessage")

  override fun toString(): String = buildString(81) {
    append("GeneratedJsonAdapter(").append("AvailableUpgradeTypesResponseObject.EvergentTypesRespObject").append(')') }

  override fun fromJson(reader: JsonReader): AvailableUpgradeTypesResponseObject.EvergentTypesRespObject {
    var responseMessage_: String? = null
    var responseCode_: String? = null
    var subscription_: String? = null
    var failureMessage_: EvergentToken.TokenEvergentResponseObject.FailureEvergentMessage? = null
    var trial_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> responseMessage_ = stringAdapter.fromJson(reader) ?: throw
            JsonErrors.unexpectedNull("responseMessage", "responseMessage", reader)
        1 -> responseCode_ = stringAdapter.fromJson(reader) ?: throw
            JsonErrors.unexpectedNull("responseCode", "responseCode", reader)
        2 -> subscription_ = stringAdapter.fromJson(reader) ?: throw
            JsonErrors.unexpectedNull("subscription", "subscription", reader)
        // There is no elvis throw here, so an explicit null and an absent key both leave
        // failureMessage null.
        3 -> failureMessage_ = nullableFailureEvergentMessageAdapter.fromJson(reader)
        4 -> trial_ = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("trial",
            "trial", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"responseMessage":"OK","responseCode":"0","subscription":"x"} with no trial throws
    // missingProperty for trial, although the equally absent failureMessage passes as null.
    return AvailableUpgradeTypesResponseObject.EvergentTypesRespObject(
        responseMessage = responseMessage_ ?: throw
            JsonErrors.missingProperty("responseMessage", "responseMessage", reader),
        responseCode = responseCode_ ?: throw
            JsonErrors.missingProperty("responseCode", "responseCode", reader),
        subscription = subscription_ ?: throw
            JsonErrors.missingProperty("subscription", "subscription", reader),
        failureMessage = failureMessage_,
        trial = trial_ ?: throw JsonErrors.missingProperty("trial", "trial", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: AvailableUpgradeTypesResponseObject.EvergentTypesRespObject?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("responseMessage")
    stringAdapter.toJson(writer, value.responseMessage)
    writer.name("responseCode")
    stringAdapter.toJson(writer, value.responseCode)
    writer.name("subscription")
    stringAdapter.toJson(writer, value.subscription)
    writer.name("failureMessage")
    // A null failureMessage goes through the nullable adapter, so the writer's serializeNulls
    // setting decides whether this pair appears.
    nullableFailureEvergentMessageAdapter.toJson(writer, value.failureMessage)
    writer.name("trial")
    stringAdapter.toJson(writer, value.trial)
    writer.endObject()
  }
}
