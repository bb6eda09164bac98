/*
 * Holds a video reference id and its list of subtitle strings, mapped from JSON by Gson and passed
 * as a Parcelable. The parcel constructor reads the id and then the list, in the same order that
 * writeToParcel writes them.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MWVideo(
        @SerializedName("referenceId")
        var referenceId: String? = null,
        @SerializedName("subtitles")
        var subtitles: List<String>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referenceId)
        // A null list is written as a marker, so createStringArrayList returns null rather than an
        // empty list.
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
