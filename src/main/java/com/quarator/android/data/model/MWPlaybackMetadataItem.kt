/*
 * Bundles what playback needs about one item: ids, name, season and episode numbers, the series
 * item, certification, the next item and a recommendations component. Gson fills it from JSON, and
 * the Parcelable methods write it out and rebuild it in the same field order.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Playback metadata of a content item.
 */
data class MWPlaybackMetadataItem(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("seasonNumber")
    var seasonNumber: Int = 0,

    @SerializedName("episodeNumber")
    var episodeNumber: Int = 0,

    @SerializedName("extId")
    var extId: String? = null,


    @SerializedName("series")
    var seriesMetadata: MWContentItem?,

    /**
     * Certification corresponding to the content
     */
    @SerializedName("certification")
    var certification: MWCertification? = null,

    @SerializedName("next")
    var next: MWContentItem? = null,

    @SerializedName("recommendations")
    var recommendations: MWComponent? = null

) : Parcelable {
    /**
     * Arguments follow writeToParcel order exactly; seriesMetadata and next are both
     * MWContentItem, so swapping their reads would still run but would return the series as next.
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
        parcel.readParcelable(MWComponent::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(seasonNumber)
        parcel.writeInt(episodeNumber)
        parcel.writeString(extId)
        // writeParcelable stores each object's class name before its data, or a null marker, and
        // readParcelable uses this with the given class loader to rebuild the object or return
        // null.
        parcel.writeParcelable(seriesMetadata, flags)
        parcel.writeParcelable(certification, flags)
        parcel.writeParcelable(next, flags)
        parcel.writeParcelable(recommendations, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWPlaybackMetadataItem> {
        override fun createFromParcel(parcel: Parcel): MWPlaybackMetadataItem? {
            return MWPlaybackMetadataItem(parcel)
        }

        override fun newArray(size: Int): Array<MWPlaybackMetadataItem?> {
            return arrayOfNulls(size)
        }
    }
}
