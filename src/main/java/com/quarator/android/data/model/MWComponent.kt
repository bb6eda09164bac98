/*
 * Gson fills it from JSON in which __typename names the kind of component. It travels as a
 * Parcelable, and its collection, with the items inside it, is nested as a parcelable in the same
 * parcel.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One component of a page, such as a carousel or a hotspot: its type, header, items and "view all" target.
 */
data class MWComponent(
    @SerializedName("__typename")
    var typeName: String? = null,
    @SerializedName("header")
    var header: String? = null,
    @SerializedName("collection")
    var collection: MWCollection? = null,
    @SerializedName("viewAll")
    var viewAll: String? = null
) : Parcelable {
    /**
     * Reads must match writeToParcel's order: typeName, header, collection, viewAll. collection is
     * read with MWCollection's class loader so that its nested class can be found.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(MWCollection::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(typeName)
        parcel.writeString(header)
        parcel.writeParcelable(collection, flags)
        parcel.writeString(viewAll)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWComponent> {
        override fun createFromParcel(parcel: Parcel): MWComponent {
            return MWComponent(parcel)
        }

        override fun newArray(size: Int): Array<MWComponent?> {
            return arrayOfNulls(size)
        }
    }
}
