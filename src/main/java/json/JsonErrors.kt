/*
 * Static, Java-callable wrappers around Moshi's internal Util helpers. They build the
 * JsonDataException for a null or absent property. Each one returns the exception instead of
 * throwing it, so the caller throws it.
 */
package json

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

/** The errors the generated Moshi adapters throw: Moshi's own. */
object JsonErrors {

    @JvmStatic
    fun unexpectedNull(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        Util.unexpectedNull(propertyName, jsonName, reader)

    @JvmStatic
    fun missingProperty(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        Util.missingProperty(propertyName, jsonName, reader)
}
