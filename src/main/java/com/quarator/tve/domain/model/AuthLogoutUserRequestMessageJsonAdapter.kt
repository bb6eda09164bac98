/*
 * Converts AuthLogoutUserRequestMessage to and from JSON with Moshi. fromJson reads one object,
 * matches each key against a one-entry options table, and hands the value under
 * "AuthLogoutUserRequestMessage" to a nested adapter that Moshi supplies for the inner credentials
 * type. Any other key is skipped. toJson writes the same key and passes the inner object to that
 * same nested adapter, so both directions share one key spelling and one inner adapter.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class AuthLogoutUserRequestMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthLogoutUserRequestMessage>() {
  /**
   * selectName returns 0 for this key and -1 for any name not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("AuthLogoutUserRequestMessage")

  private val authLogoutUserRequestMessageObjectAdapter:
      JsonAdapter<AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject> =
      moshi.adapter(AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject::class.java, emptySet(),
      "authLogoutUserRequestMessage")

  override fun toString(): String = StringBuilder(50).append("GeneratedJsonAdapter(")
      .append("AuthLogoutUserRequestMessage").append(')').toString()

  override fun fromJson(reader: JsonReader): AuthLogoutUserRequestMessage {
    reader.beginObject()
    var authLogoutUserRequestMessageObject:
        AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under the key fails at once. If the key appears twice, the later value
        // overwrites the earlier one.
        0 -> authLogoutUserRequestMessageObject = authLogoutUserRequestMessageObjectAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("authLogoutUserRequestMessage", "AuthLogoutUserRequestMessage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is noticed only after the whole object has been consumed, and it then raises a
    // missing-property error.
    return AuthLogoutUserRequestMessage(
        authLogoutUserRequestMessageObject ?: throw JsonErrors.missingProperty("authLogoutUserRequestMessage", "AuthLogoutUserRequestMessage", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthLogoutUserRequestMessage?) {
    if (value == null) {
      // Nullable values have to go through nullSafe(), which deals with null before this method is
      // called.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("AuthLogoutUserRequestMessage")
    authLogoutUserRequestMessageObjectAdapter.toJson(writer,
        value.authLogoutUserRequestMessage)
    writer.endObject()
  }
}
