/*
 * Holds a duration split into hours, minutes and seconds, filled from JSON by Gson and passed
 * between Android components as a Parcelable. The parcel constructor reads the three values back
 * in the same order that writeToParcel writes them, so the two must change together.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MWRuntime(
        @SerializedName("hours")
        var hours: Int? = 0,
        @SerializedName("minutes")
        var minutes: Int? = 0,
        @SerializedName("seconds")
        var seconds: Int? = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps nulls, so a null field comes back as null rather than as the default 0.
        parcel.writeValue(hours)
        parcel.writeValue(minutes)
        parcel.writeValue(seconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWRuntime> {
        override fun createFromParcel(parcel: Parcel): MWRuntime {
            return MWRuntime(parcel)
        }

        override fun newArray(size: Int): Array<MWRuntime?> {
            return arrayOfNulls(size)
        }
    }
}
