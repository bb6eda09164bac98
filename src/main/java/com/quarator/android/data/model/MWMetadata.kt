/*
 * Carries an image plus header, sub-header and description text that Gson fills from JSON keys,
 * and flattens these four values into a Parcel and back.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MWMetadata(
    @SerializedName("image")
    var image: MWImage? = null,

    @SerializedName("header")
    var header: String? = null,

    @SerializedName("subHeader")
    var subheader: String? = null,

    @SerializedName("description")
    var description: String? = null
) :
    Parcelable {
    /**
     * Reads the image first, then the strings in header, subheader, description order, matching
     * writeToParcel; the three strings share one type, so reordering them would silently swap
     * their values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(MWImage::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(image, flags)
        parcel.writeString(header)
        parcel.writeString(subheader)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWMetadata> {
        override fun createFromParcel(parcel: Parcel): MWMetadata? {
            return MWMetadata(parcel)
        }

        override fun newArray(size: Int): Array<MWMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
