/*
 * A duration split into hours, minutes and seconds, mapped by Gson and made Parcelable, with each
 * part nullable.
 */
package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class MWRuntime(
    @c_2("hours") var hours: Int? = 0,
    @c_2("minutes") var minutes: Int? = 0,
    @c_2("seconds") var seconds: Int? = 0
) : Parcelable {
    /**
     * readValue pairs with writeValue so that a null part survives the round trip; the safe cast
     * yields null instead of throwing if the stored value is not an Int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    /**
     * The order must match the Parcel constructor: hours, then minutes, then seconds.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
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
