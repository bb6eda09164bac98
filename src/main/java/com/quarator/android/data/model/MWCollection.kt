/*
 * Parcels its one nested MWItemsArray with writeParcelable, which records the class name. It reads
 * the array back with that class's loader, and a null items stays null through the round trip.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The items of a page component.
 */
data class MWCollection(
    @SerializedName("items")
    var items: MWItemsArray? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readParcelable(MWItemsArray::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(items, flags)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWCollection> {
        override fun createFromParcel(parcel: Parcel): MWCollection {
            return MWCollection(parcel)
        }

        override fun newArray(size: Int): Array<MWCollection?> {
            return arrayOfNulls(size)
        }
    }
}
