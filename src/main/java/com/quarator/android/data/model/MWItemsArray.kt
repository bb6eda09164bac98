/*
 * Holds a page of content items that Gson fills from the "nodes" and "totalCount" JSON keys; it
 * can also be written to a Parcel and rebuilt to pass between Android components.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MWItemsArray(
    @SerializedName("nodes")
    var nodes: List<MWContentItem>? = null,

    @SerializedName("totalCount")
    var totalCount: Int = 0
) : Parcelable {
    /**
     * Reads the list and then the count, in the same order writeToParcel writes them; a list
     * written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(MWContentItem),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(nodes)
        parcel.writeInt(totalCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWItemsArray> {
        override fun createFromParcel(parcel: Parcel): MWItemsArray {
            return MWItemsArray(parcel)
        }

        override fun newArray(size: Int): Array<MWItemsArray?> {
            return arrayOfNulls(size)
        }
    }
}
