/*
 * Models one content entry that Gson fills in from JSON, using the SerializedName keys, and that
 * can also hold related entries of the same type as its series, season, seasons, episodes or first
 * episode. It implements Parcelable: the Parcel constructor reads the fields in exactly the order
 * that writeToParcel writes them, so any field added, removed or reordered must change in both
 * places. The companion turns an end timestamp into a count of whole remaining days.
 * getAvailabilityString joins that count with the channel into display text, and getMetadataString
 * picks a localized label from typeName and the episode, season or count fields.
 */
package com.quarator.android.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.quarator.tve.R
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * recommendedItemsView has no SerializedName, so Gson maps it by its own name. It is also neither
 * written nor read by the Parcel code, so an instance rebuilt from a Parcel gets its default
 * false.
 */
data class MWContentItem(
    @SerializedName("__typename")
    var typeName: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("tile")
    var tile: MWMetadata? = null,

    @SerializedName("slide")
    var slide: MWMetadata? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("runtime")
    var runtime: MWRuntime? = null,

    @SerializedName("duration")
    var duration: Int = 0,

    @SerializedName("episodeNumber")
    var episodeNumber: Int = 0,

    @SerializedName("seasonNumber")
    var seasonNumber: Int = 0,

    @SerializedName("series")
    var series: MWContentItem? = null,

    @SerializedName("season")
    var season: MWContentItem? = null,

    @SerializedName("seasons")
    var seasons: List<MWContentItem>? = null,

    @SerializedName("episodes")
    var episodes: List<MWContentItem>? = null,

    @SerializedName("video")
    var video: MWVideo? = null,

    @SerializedName("certification")
    var certification: MWCertification? = null,

    @SerializedName("createdAt")
    var createdAtDate: String? = null,

    @SerializedName("end")
    var endDate: String? = null,

    @SerializedName("channel")
    var channel: String? = null,

    @SerializedName("channelImage")
    var channelImage: MWImage? = null,

    @SerializedName("extId")
    var extId: String? = null,

    @SerializedName("seasonCount")
    var seasonCount: Int = 0,

    @SerializedName("episodeCount")
    var episodeCount: Int = 0,

    @SerializedName("seriesId")
    var seriesId: String? = null,

    @SerializedName("progress")
    var progress: Float = 0f,

    @SerializedName("firstEpisode")
    var firstEpisode: MWContentItem? = null,

    var recommendedItemsView: Boolean = false
) : Parcelable {

    // Passes 26 positional values, matching the 26 writes in writeToParcel one for one and in
    // order. Nested Parcelables and lists come back null when null was written.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(MWMetadata::class.java.classLoader),
        parcel.readParcelable(MWMetadata::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(MWRuntime::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(MWContentItem::class.java.classLoader),
        parcel.readParcelable(MWContentItem::class.java.classLoader),
        parcel.createTypedArrayList(MWContentItem),
        parcel.createTypedArrayList(MWContentItem),
        parcel.readParcelable(MWVideo::class.java.classLoader),
        parcel.readParcelable(MWCertification::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(MWImage::class.java.classLoader),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readParcelable(CREATOR.javaClass.classLoader)
    )

    // Each write here pairs with the argument in the same position in the Parcel constructor.
    // Changing the order of one side alone shifts every later field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(typeName)
        parcel.writeString(id)
        parcel.writeParcelable(tile, flags)
        parcel.writeParcelable(slide, flags)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeParcelable(runtime, flags)
        parcel.writeInt(duration)
        parcel.writeInt(episodeNumber)
        parcel.writeInt(seasonNumber)
        parcel.writeParcelable(series, flags)
        parcel.writeParcelable(season, flags)
        // writeTypedList writes a null marker for a null list, and createTypedArrayList turns that
        // marker back into null, so a null list survives the round trip.
        parcel.writeTypedList(seasons)
        parcel.writeTypedList(episodes)
        parcel.writeParcelable(video, flags)
        parcel.writeParcelable(certification, flags)
        parcel.writeString(createdAtDate)
        parcel.writeString(endDate)
        parcel.writeString(channel)
        parcel.writeParcelable(channelImage, flags)
        parcel.writeString(extId)
        parcel.writeInt(seasonCount)
        parcel.writeInt(episodeCount)
        parcel.writeString(seriesId)
        parcel.writeFloat(progress)
        parcel.writeParcelable(firstEpisode, flags)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR so that Android's Parcelable lookup finds it. The bare
    // MWContentItem passed to createTypedArrayList also refers to this object.
    companion object CREATOR : Parcelable.Creator<MWContentItem> {
        /**
         * The quotes around Z make it a literal character rather than a zone pattern, so the
         * parser ignores the zone. That is why getRemainingDays sets UTC on the formatter itself.
         */
        const val MW_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        const val TIME_ZONE_ID_UTC = "UTC"

        const val TYPENAME_EPISODE = "Episode"
        const val TYPENAME_SEASON = "Season"
        const val TYPENAME_SERIES = "Series"
        const val TYPENAME_VIEW_ALL = "ViewAll"

        /**
         * Calculate remaining days to watch content
         * @return: number of days if successful, else -1
         */
        fun getRemainingDays(endDate: String?): Int {
            // Null or empty input skips the parse entirely and falls through to -1.
            endDate?.let {
                if (it.isNotEmpty()) {
                    try {
                        val sdf = SimpleDateFormat(MW_DATE_FORMAT, Locale.getDefault())
                        sdf.timeZone = TimeZone.getTimeZone(TIME_ZONE_ID_UTC)

                        // A string that doesn't match MW_DATE_FORMAT throws here. The catch logs
                        // it and the method returns -1.
                        val expiryDate: Date = sdf.parse(it)
                        val currentDate: Date = Calendar.getInstance().time

                        val diffInMs = expiryDate.time - currentDate.time

                        // toDays truncates toward zero. For example, 36 hours left gives 1, and 5
                        // hours left gives 0 even though the date is still ahead. A date now or in
                        // the past fails this check and yields -1.
                        if ((diffInMs) > 0) {
                            return TimeUnit.MILLISECONDS.toDays(diffInMs).toInt()
                        }
                    } catch (e: Exception) {
                        Logger.error("exception calculating remaining days: ${e.localizedMessage}")
                        e.printStackTrace()
                    }
                }
            }
            return -1
        }

        override fun createFromParcel(parcel: Parcel): MWContentItem {
            return MWContentItem(parcel)
        }

        override fun newArray(size: Int): Array<MWContentItem?> {
            return arrayOfNulls(size)
        }
    }

    // Treats a result of 0 or -1 as no remaining days. For example, 3 days left with a non-empty
    // channel gives the availability_metadata text filled with 3 and the channel.
    fun getAvailabilityString(context: Context): String {
        val remainingDays = getRemainingDays(endDate)

        if (remainingDays > 0 && !this.channel.isNullOrEmpty()) {
            return context.getString(R.string.availability_metadata, remainingDays, this.channel)
        } else if (remainingDays > 0) {
            return context.getString(R.string.availability_days, remainingDays)
        } else if (!this.channel.isNullOrEmpty()) {
            // The cast holds because the check just above excluded null and empty.
            return this.channel as String
        }

        // Returned when there are no remaining days and the channel is null or empty.
        return ""
    }

    // Returns null after logging a warning when the fields for the given typeName are too sparse.
    // TYPENAME_VIEW_ALL, null and any other typeName land in the else branch.
    fun getMetadataString(context: Context): String? {
        return when (typeName) {
            TYPENAME_EPISODE -> {
                // Needs both a positive episodeNumber and a non-empty name. Episode 0 or a missing
                // name gives null.
                if (episodeNumber > 0 && !name.isNullOrEmpty()) {
                    context.getString(R.string.episode_metadata, episodeNumber, name)
                } else {
                    Logger.warn("Do not have enough information to return Episode metadata string")
                    null
                }
            }
            TYPENAME_SERIES -> {
                // More than one season uses the plural format with the count, exactly one uses the
                // singular text, and 0 or a negative count gives null.
                if (seasonCount > 1) {
                    context.getString(R.string.series_metadata, seasonCount)
                } else if (seasonCount == 1) {
                    context.getString(R.string.series_metadata_singular)
                } else {
                    Logger.warn("Do not have enough information to return Series metadata string")
                    null
                }
            }
            TYPENAME_SEASON -> {
                // Same split as the series case, but by episodeCount: 2 or more is plural, 1 is
                // singular, and 0 or less is null.
                if (episodeCount > 1) {
                    context.getString(R.string.season_metadata, episodeCount)
                } else if (episodeCount == 1) {
                    context.getString(R.string.season_metadata_singular)
                } else {
                    Logger.warn("Do not have enough information to return Season metadata string")
                    null
                }
            }
            else -> {
                Logger.warn("Do not know what metadata string to return for typeName = ${this.typeName}")
                null
            }
        }
    }
}
