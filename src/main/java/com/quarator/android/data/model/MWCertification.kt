/*
 * Gson fills it through @SerializedName, and it travels between Android components as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them (id, name, age, description), so changing one side without the other misreads every later
 * field.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An age rating (certification) of a content item.
 */
data class MWCertification(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    /**
     * The minimum age of the certification.
     */
    @SerializedName("age")
    var age: Int = 0,
    @SerializedName("description")
    var description: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * age is an Int defaulting to 0, so a missing age and a real 0 parcel identically.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(age)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin emits the static CREATOR field that the Parcelable framework
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<MWCertification> {
        override fun createFromParcel(parcel: Parcel): MWCertification {
            return MWCertification(parcel)
        }

        override fun newArray(size: Int): Array<MWCertification?> {
            return arrayOfNulls(size)
        }
    }
}
