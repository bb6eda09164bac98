package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A middleware content item (series, season or episode) as the middleware's JSON names it. It travels in a parcel as
 * that same JSON.
 */
data class MWContentItem(
    @SerializedName("__typename") val typeName: String? = null,
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val tile: Tile? = null,
    val seriesId: String? = null,
    val episodeNumber: Int? = null,
    val seasonNumber: Int? = null,
    val episodeCount: Int? = null,
    val seasonCount: Int? = null,
    val series: MWContentItem? = null,
    val season: MWContentItem? = null,
) : Parcelable {

    data class Tile(val image: Image? = null, val title: String? = null, val description: String? = null)

    data class Image(val url: String? = null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MWContentItem> {
        override fun createFromParcel(parcel: Parcel): MWContentItem =
            Gson().fromJson(parcel.readString(), MWContentItem::class.java)

        override fun newArray(size: Int): Array<MWContentItem?> = arrayOfNulls(size)
    }
}
