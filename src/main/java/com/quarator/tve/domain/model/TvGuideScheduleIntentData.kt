/*
 * Wraps a list of channel schedules so it can be passed as a Parcelable. writeTypedList writes the
 * list, and the parcel constructor rebuilds it with createTypedArrayList, using
 * TvGuideChannelSchedule's companion as the creator.
 */
package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable

data class TvGuideScheduleIntentData(
    var tvGuideChannelScheduleList: List<TvGuideChannelSchedule>?) : Parcelable {
    /**
     * A null list written by writeToParcel reads back as null here, not as an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(TvGuideChannelSchedule)) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(tvGuideChannelScheduleList)
    }

    companion object CREATOR : Parcelable.Creator<TvGuideScheduleIntentData> {
        override fun createFromParcel(parcel: Parcel): TvGuideScheduleIntentData {
            return TvGuideScheduleIntentData(parcel)
        }

        override fun newArray(size: Int): Array<TvGuideScheduleIntentData?> {
            return arrayOfNulls(size)
        }
    }

}
