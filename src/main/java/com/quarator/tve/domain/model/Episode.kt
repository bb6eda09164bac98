/*
 * Models one episode as a ContentItem that can be written to and read back from an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same twenty values in the same order,
 * since a Parcel holds no field names. CREATOR calls that constructor to rebuild an Episode. The
 * two Context methods build text from string resources using the season number, episode number and
 * name.
 */
package com.quarator.tve.domain.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.quarator.tve.R
import org.threeten.bp.Duration

class Episode(
    id: String,
    name: String,
    description: String,
    channel: String?,
    hotspotHeader: String?,
    hotspotSubHeader: String?,
    hotspotDescription: String?,
    hotspotImageUrl: String,
    carouselHeader: String?,
    carouselSubHeader: String?,
    carouselImageUrl: String,
    val episodeNumber: Int,
    val duration: Duration,
    val seriesId: String,
    val seasonId: String,
    val seasonNumber: Int,
    val video: Video,
    val certification: MWCertification?,
    val progress: Float = 0f,
    isContinueWatching: Boolean = false
) : ContentItem(
    id, name, description, channel, hotspotHeader, hotspotSubHeader, hotspotDescription, hotspotImageUrl,
    carouselHeader, carouselSubHeader, carouselImageUrl, isContinueWatching
), Parcelable {
    /**
     * Reads values in writeToParcel's order. The !! reads throw a NullPointerException when a
     * non-null field comes back null, while nullable strings and certification are taken as they
     * are. The final Int becomes isContinueWatching: 1 gives true, and any other value gives
     * false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readSerializable() as Duration,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(Video::class.java.classLoader)!!,
        parcel.readParcelable(MWCertification::class.java.classLoader),
        parcel.readFloat(),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(channel)
        parcel.writeString(hotspotHeader)
        parcel.writeString(hotspotSubHeader)
        parcel.writeString(hotspotDescription)
        parcel.writeString(hotspotImageUrl)
        parcel.writeString(carouselHeader)
        parcel.writeString(carouselSubHeader)
        parcel.writeString(carouselImageUrl)
        parcel.writeInt(episodeNumber)
        // Duration is written as a Serializable, so the constructor must cast readSerializable
        // back to Duration.
        parcel.writeSerializable(duration)
        parcel.writeString(seriesId)
        parcel.writeString(seasonId)
        parcel.writeInt(seasonNumber)
        parcel.writeParcelable(video, 0)
        parcel.writeParcelable(certification, 0)
        parcel.writeFloat(progress)
        // The Boolean is stored as an Int, 1 for true and 0 for false.
        parcel.writeInt(if (isContinueWatching) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Season number comes first, then episode number; for example, season 2, episode 5 fills
     * episode_metadata with 2 and then 5.
     */
    override fun metadata(context: Context): String = context.getString(R.string.episode_metadata, seasonNumber, episodeNumber)

    fun nameAndNumber(context: Context): String =
        context.getString(R.string.details_episode_name, episodeNumber, name)

    companion object CREATOR : Parcelable.Creator<Episode> {
        override fun createFromParcel(parcel: Parcel): Episode {
            return Episode(parcel)
        }

        override fun newArray(size: Int): Array<Episode?> {
            return arrayOfNulls(size)
        }
    }
}
