/*
 * Lets a Video, which holds only its id, travel as a Parcelable by writing and reading that single
 * string in the same order.
 */
package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable

class Video(val videoId: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            // The cast throws if the parcel yields null, so a Video is never built with a null id.
            return Video(parcel.readString() as String)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
