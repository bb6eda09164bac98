/*
 * Holds one channel's TV guide as parsed from JSON and answers time questions about each
 * programme. Schedule parses its start and end strings with SimpleDateFormat on each call and
 * compares them with a given moment or day. The whole channel, schedules included, goes into a
 * parcel as one Gson JSON string and comes back through CREATOR, which also holds both date
 * patterns.
 */
package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** One channel's programmes in the TV guide, as the middleware's JSON names them; parcelled as that JSON. */
data class TvGuideChannelSchedule(
    val channel: String? = null,
    val name: String? = null,
    var schedules: List<Schedule>? = null
) : Parcelable {

    data class Schedule(
        val contentId: String? = null,
        val seriesId: String? = null,
        val title: String? = null,
        val episodeTitle: String? = null,
        val seasonNumber: Int? = null,
        val episodeNumber: Int? = null,
        val start: String? = null,
        val end: String? = null
    ) {
        /**
         * Whether the programme is on between [selectedDate] (yyyy-MM-dd'T'HH:mm:ssZZZZZ) and the end of that day: for
         * today (the current time) what is still to come, for another day (its local midnight) the whole day.
         */
        fun isSelectedDateProgram(selectedDate: String): Boolean {
            val from = parse(selectedDate, SELECTED_DATE_FORMAT) ?: return false
            // until is local midnight, in the device's default time zone, after the day that from
            // falls on. For example, from 14:30 gives 00:00 of the next day.
            val until = Calendar.getInstance().apply {
                time = from
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.DAY_OF_YEAR, 1)
            }.time
            val startDate = parse(start) ?: return false
            val endDate = parse(end) ?: return false
            // This is an overlap test. With from at 14:30, a programme that ended at 14:00 is left
            // out, while one running from 23:30 to 01:00 is kept because it starts before until
            // and ends after from.
            return endDate.after(from) && startDate.before(until)
        }

        fun isOnAt(date: Date): Boolean {
            val startDate = parse(start) ?: return false
            val endDate = parse(end) ?: return false
            // The start is inclusive and the end exclusive. A programme from 20:00 to 21:00 is on
            // at 20:00 but not at 21:00, so two back-to-back programmes never both match.
            return !startDate.after(date) && endDate.after(date)
        }

        /**
         * A null or unparsable string yields null instead of throwing, so each check above then
         * answers false.
         */
        private fun parse(date: String?, format: String = DATE_FORMAT): Date? = try {
            date?.let { SimpleDateFormat(format, Locale.US).parse(it) }
        } catch (e: ParseException) {
            null
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TvGuideChannelSchedule> {
        /**
         * XXX reads an ISO offset such as +01:00, or Z for UTC.
         */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"
        const val SELECTED_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"

        override fun createFromParcel(parcel: Parcel): TvGuideChannelSchedule =
            Gson().fromJson(parcel.readString(), TvGuideChannelSchedule::class.java)

        override fun newArray(size: Int): Array<TvGuideChannelSchedule?> = arrayOfNulls(size)
    }
}
