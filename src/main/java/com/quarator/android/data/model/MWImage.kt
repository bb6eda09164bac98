/*
 * Holds a single nullable URL string that Gson maps from the JSON key url and that parcels as that
 * one string. A null URL parcels and unparcels as null.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An image the middleware names by its URL (tiles, slides, navigation icons).
 */
data class MWImage(
    @SerializedName("url")
    var url: String? = null
) : Parcelable {
    /**
     * Reads the one string writeToParcel writes, so adding a field means changing both in the same
     * order.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWImage> {
        override fun createFromParcel(parcel: Parcel): MWImage {
            return MWImage(parcel)
        }

        override fun newArray(size: Int): Array<MWImage?> {
            return arrayOfNulls(size)
        }
    }
}
