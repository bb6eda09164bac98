/*
 * Carries a selected live channel's identifiers, titles and video ids between Android components
 * as a Parcelable, and is also a ContentItem keyed by the channel id and program title. The parcel
 * constructor reads the nine strings in the same order that writeToParcel writes them. CREATOR
 * rebuilds instances through that constructor.
 */
package com.quarator.tve.domain.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * channelId and programTitle must not be null, because the superclass call asserts both with !!. A
 * null value, including one read back from a parcel, throws NullPointerException.
 */
data class SelectedLiveChannel(
    val channelId: String?,
    val channelName: String?,
    val programTitle: String?,
    val seriesNumber: String?,
    val episodeTitle: String?,
    val episodeId: String?,
    val episodeNumber: String?,
    val videoIdSD: String?,
    val videoIdHD: String?
) : ContentItem(channelId!!, programTitle!!, "", channelId, "", "", "", "", "", "", "", false), Parcelable {
    /**
     * Field order here must match writeToParcel exactly, since Parcel strings are positional.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId)
        parcel.writeString(channelName)
        parcel.writeString(programTitle)
        parcel.writeString(seriesNumber)
        parcel.writeString(episodeTitle)
        parcel.writeString(episodeId)
        parcel.writeString(episodeNumber)
        parcel.writeString(videoIdSD)
        parcel.writeString(videoIdHD)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun metadata(context: Context): String {
        return ""
    }

    /**
     * Android looks up this companion as CREATOR to unparcel instances.
     */
    companion object CREATOR : Parcelable.Creator<SelectedLiveChannel> {
        override fun createFromParcel(parcel: Parcel): SelectedLiveChannel {
            return SelectedLiveChannel(parcel)
        }

        override fun newArray(size: Int): Array<SelectedLiveChannel?> {
            return arrayOfNulls(size)
        }
    }

}
