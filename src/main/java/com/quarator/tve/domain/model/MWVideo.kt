/*
 * A video reference with an optional list of subtitle strings, mapped by Gson and made Parcelable.
 */
package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class MWVideo(
    @c_2("referenceId") var referenceId: String? = null,
    @c_2("subtitles") var subtitles: List<String>? = null
) : Parcelable {
    /**
     * createStringArrayList returns a new ArrayList, or null when writeToParcel wrote a null
     * subtitles list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList()
    ) {
    }

    /**
     * The reference id goes first and the list second, and the constructor reads them back in this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referenceId)
        parcel.writeStringList(subtitles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWVideo> {
        override fun createFromParcel(parcel: Parcel): MWVideo {
            return MWVideo(parcel)
        }

        override fun newArray(size: Int): Array<MWVideo?> {
            return arrayOfNulls(size)
        }
    }
}
