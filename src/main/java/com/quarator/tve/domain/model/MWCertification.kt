package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

/**
 * A data class that represents the Certification configuration.
 */
data class MWCertification(
    /**
     * The unique identifier.
     */
    @c_2("id")
    var id: String? = null,
    /**
     * The name of the certification.
     */
    @c_2("name")
    var name: String? = null,
    /**
     * The minimum age of the certification.
     */
    @c_2("age")
    var age: Int = 0,
    /**
     * A brief explanation of the certification.
     */
    @c_2("description")
    var description: String? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // age is written as a plain int, so it always comes back as a number, 0 when unset, never
        // null.
        parcel.writeInt(age)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWCertification> {
        override fun createFromParcel(parcel: Parcel): MWCertification {
            return MWCertification(parcel)
        }

        override fun newArray(size: Int): Array<MWCertification?> {
            return arrayOfNulls(size)
        }
    }
}
