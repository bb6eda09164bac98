/*
 * Converts an EvergentRefreshToken to and from a JSON object whose one member,
 * "RefreshTokenResponseMessage", holds the nested token response object, using Moshi. fromJson
 * reads members in a loop, hands that member's value to a nested adapter obtained from Moshi at
 * construction, skips any other member, and builds the result after endObject. toJson writes the
 * same member name with the same adapter, so reading and writing use one JSON name while the
 * Kotlin property is named refreshTokenEvergentResponseObject.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class EvergentRefreshTokenJsonAdapter(moshi: Moshi) : JsonAdapter<EvergentRefreshToken>() {
    override fun toString(): String {
        // GeneratedJsonAdapter(EvergentRefreshToken)
        val result = StringBuilder(42)
        result.append("GeneratedJsonAdapter").append('(').append("EvergentRefreshToken").append(')')
        return result.toString()
    }

    private val options: JsonReader.Options = JsonReader.Options.of("RefreshTokenResponseMessage")

    private val tokenEvergentResponseObjectAdapter: JsonAdapter<EvergentToken.TokenEvergentResponseObject> = moshi.adapter(EvergentToken.TokenEvergentResponseObject::class.java, emptySet(), "refreshTokenEvergentResponseObject")

    override fun fromJson(reader: JsonReader): EvergentRefreshToken {
        reader.beginObject()
        var refreshTokenEvergentResponseObject: EvergentToken.TokenEvergentResponseObject? = null
        // declared members
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the member throws unexpectedNull, naming both the Kotlin
                // property and the JSON name. A repeated member keeps the last value.
                0 -> refreshTokenEvergentResponseObject = tokenEvergentResponseObjectAdapter.fromJson(reader)
                    ?: throw unexpectedNull("refreshTokenEvergentResponseObject", "RefreshTokenResponseMessage", reader)
                // unknown member
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If the member never appeared, missingProperty throws instead of building an object with
        // a null field.
        return EvergentRefreshToken(
            refreshTokenEvergentResponseObject = refreshTokenEvergentResponseObject ?: throw missingProperty(
                "refreshTokenEvergentResponseObject", "RefreshTokenResponseMessage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EvergentRefreshToken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("RefreshTokenResponseMessage")
        tokenEvergentResponseObjectAdapter.toJson(writer, value.refreshTokenEvergentResponseObject)
        writer.endObject()
    }
}
