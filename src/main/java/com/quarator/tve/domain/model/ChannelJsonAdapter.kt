/*
 * Converts a Channel to and from a JSON object with one string member, "channel", using Moshi.
 * fromJson walks the object's members, keeps the value of "channel", skips any other member, and
 * builds the Channel only after endObject. toJson writes that single member back. Both directions
 * share one String adapter, taken from the Moshi instance at construction.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class ChannelJsonAdapter(moshi: Moshi) : JsonAdapter<Channel>() {
    override fun toString(): String {
        // GeneratedJsonAdapter(Channel)
        val result = StringBuilder(29)
        result.append("GeneratedJsonAdapter").append('(').append("Channel").append(')')
        return result.toString()
    }

    private val options: JsonReader.Options = JsonReader.Options.of(
        "channel"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "channel")

    override fun fromJson(reader: JsonReader): Channel {
        reader.beginObject()
        var channel: String? = null
        // declared members
        while (reader.hasNext()) {
            // With one name in options, selectName returns 0 for "channel" and -1 for any other
            // name. A repeated "channel" overwrites the earlier value, and a JSON null throws
            // rather than being stored.
            when (reader.selectName(options)) {
                0 -> channel = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("channel", "channel", reader)
                // unknown member
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return Channel(
            channel = channel ?: throw missingProperty("channel", "channel", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Channel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("channel")
        stringAdapter.toJson(writer, value.channel)
        writer.endObject()
    }
}
