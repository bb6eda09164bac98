/*
 * Describes a screen with its template, description, tile metadata and component list, mapped from
 * JSON by Gson and carried between Android components as a Parcelable. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them: three strings, then the tile, then
 * the typed component list.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MWScreen(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("template")
        var template: String? = null,
        @SerializedName("description")
        var desciption: String? = null,
        @SerializedName("tile")
        var tile: MWMetadata? = null,
        @SerializedName("components")
        var components: List<MWComponent>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(MWMetadata::class.java.classLoader),
            parcel.createTypedArrayList(MWComponent)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(template)
        parcel.writeString(desciption)
        parcel.writeParcelable(tile, flags)
        // A null list is written as a marker that createTypedArrayList reads back as null, not as
        // an empty list.
        parcel.writeTypedList(components)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWScreen> {
        const val TEMPLATE_CHANNEL = "CHANNEL"


        override fun createFromParcel(parcel: Parcel): MWScreen {
            return MWScreen(parcel)
        }

        override fun newArray(size: Int): Array<MWScreen?> {
            return arrayOfNulls(size)
        }
    }
}
