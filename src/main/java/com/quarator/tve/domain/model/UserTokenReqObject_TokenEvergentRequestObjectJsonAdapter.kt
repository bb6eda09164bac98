/*
 * Reads and writes the token request object as a JSON object with five string properties. fromJson
 * walks the object's names and matches each one against the options table by index, storing it in
 * one local per property and skipping any unknown name together with its value. The object is
 * built only after endObject, once all five properties are present. A JSON null for a known
 * property throws at once, while an absent property throws after the whole object has been read.
 * toJson writes the same five names in a fixed order, and one String adapter from the Moshi
 * instance serves every property.
 */
package com.quarator.tve.domain.model

import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class UserTokenReqObject_TokenEvergentRequestObjectJsonAdapter(moshi: Moshi) :
        com.squareup.moshi.JsonAdapter<UserTokenReqObject.TokenEvergentRequestObject>() {
    /**
     * selectName returns the position in this list, so index 0 is channelPartnerID through 4 for
     * grantType; the branches in fromJson depend on this order.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of("channelPartnerID", "apiUser", "apiPassword", "authCode", "grantType")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "channelPartnerID")

    override fun toString(): String {
        val sb = StringBuilder(67)
        sb.append("GeneratedJsonAdapter(").append("UserTokenReqObject.TokenEvergentRequestObject").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): UserTokenReqObject.TokenEvergentRequestObject {
        reader.beginObject()
        var channelPartnerIdentifier: String? = null
        var apiUser: String? = null
        var apiPassword: String? = null
        var authCode: String? = null
        var grantType: String? = null
        while (reader.hasNext()) {
            // selectName gives -1 for any name not in options without consuming it, so that branch
            // must skip both the name and its value to leave the reader at the next property.
            when (reader.selectName(options)) {
                // Each branch simply reassigns, so if the same name appears twice the later value
                // wins.
                0 -> channelPartnerIdentifier = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors
                        .unexpectedNull(
                                "channelPartnerID",
                                "channelPartnerID",
                                reader
                        )
                1 -> apiUser = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("apiUser", "apiUser", reader)
                2 -> apiPassword = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors
                        .unexpectedNull(
                                "apiPassword",
                                "apiPassword",
                                reader
                        )
                3 -> authCode = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("authCode", "authCode", reader)
                4 -> grantType = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("grantType", "grantType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run left to right in options order, so an object holding only apiUser fails
        // on channelPartnerID first.
        return UserTokenReqObject.TokenEvergentRequestObject(
                channelPartnerIdentifier ?: throw JsonErrors.missingProperty("channelPartnerID", "channelPartnerID", reader),
                apiUser ?: throw JsonErrors.missingProperty("apiUser", "apiUser", reader),
                apiPassword ?: throw JsonErrors.missingProperty("apiPassword", "apiPassword", reader),
                authCode ?: throw JsonErrors.missingProperty("authCode", "authCode", reader),
                grantType ?: throw JsonErrors.missingProperty("grantType", "grantType", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: UserTokenReqObject.TokenEvergentRequestObject?) {
        // A null value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channelPartnerID")
        stringAdapter.toJson(writer, value.channelPartnerID)
        writer.name("apiUser")
        stringAdapter.toJson(writer, value.apiUser)
        writer.name("apiPassword")
        stringAdapter.toJson(writer, value.apiPassword)
        writer.name("authCode")
        stringAdapter.toJson(writer, value.authCode)
        writer.name("grantType")
        stringAdapter.toJson(writer, value.grantType)
        writer.endObject()
    }
}
