/*
 * Playback metadata for a program, mapped from JSON by Gson field names and made Parcelable so it
 * can be passed between Android components. The Parcel constructor and writeToParcel must stay
 * mirror images: strings and ints come first in declaration order, then the four nested objects,
 * each written with writeParcelable and read back with its own class's loader. Unlike the other
 * fields, seriesMetadata has no default value, so every caller must supply it, even as null.
 */
package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable
import components.CarouselComponent
import com.google.gson.annotations.SerializedName as c_2

/**
 * The Metadata for the program.
 */
data class MWPlaybackMetadataItem(
    /**
     * The unique identifier.
     */
    @c_2("id")
    var id: String? = null,
    /**
     * The name of the program.
     */
    @c_2("name")
    var name: String? = null,
    /**
     * The number of the season.
     */
    @c_2("seasonNumber")
    var seasonNumber: Int = 0,
    /**
     * The number of the episode.
     */
    @c_2("episodeNumber")
    var episodeNumber: Int = 0,
    /**
     * The external identifier.
     */
    @c_2("extId")
    var extId: String? = null,
    /**
     * The series metadata.
     */
    @c_2("series")
    var seriesMetadata: MWContentItem?,
    /**
     * The certification object.
     */
    @c_2("certification")
    var certification: MWCertification? = null,
    /**
     * The next reference to play.
     */
    @c_2("next")
    var next: MWContentItem? = null,
    /**
     * The recommendations.
     */
    @c_2("recommendations")
    var recommendations: CarouselComponent? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so swapping any two reads
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(MWContentItem::class.java.classLoader),
        parcel.readParcelable(MWCertification::class.java.classLoader),
        parcel.readParcelable(MWContentItem::class.java.classLoader),
        parcel.readParcelable(CarouselComponent::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(seasonNumber)
        parcel.writeInt(episodeNumber)
        parcel.writeString(extId)
        // A null nested object is written as a null marker, so readParcelable gives back null for
        // that field.
        parcel.writeParcelable(seriesMetadata, flags)
        parcel.writeParcelable(certification, flags)
        parcel.writeParcelable(next, flags)
        parcel.writeParcelable(recommendations, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR by name to rebuild instances, and newArray only allocates an
     * array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<MWPlaybackMetadataItem> {
        override fun createFromParcel(parcel: Parcel): MWPlaybackMetadataItem {
            return MWPlaybackMetadataItem(parcel)
        }

        override fun newArray(size: Int): Array<MWPlaybackMetadataItem?> {
            return arrayOfNulls(size)
        }
    }
}
