/*
 * Models a tree of navigation entries, where each node has a name, id, target and optional image
 * and keeps its sub-entries in children. A whole menu can therefore be parsed from nested JSON and
 * sent through a Parcel in one piece.
 */
package com.quarator.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Navigation item with optional nested child items.
 */
data class MWNavigationItem(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("target")
    var target: String? = null,

    /**
     * Item's Cover Image
     */
    @SerializedName("image")
    var image: MWImage? = null,

    @SerializedName("children")
    var children: List<MWNavigationItem>? = null
) : Parcelable {
    /**
     * Passing CREATOR rebuilds each child through this same constructor, so reading recurses once
     * per tree level; a null children list stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(MWImage::class.java.classLoader),
        parcel.createTypedArrayList(CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(target)
        parcel.writeParcelable(image, flags)
        // writeTypedList calls writeToParcel on each child, which mirrors the recursive read.
        parcel.writeTypedList(children)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MWNavigationItem> {
        override fun createFromParcel(parcel: Parcel): MWNavigationItem? {
            return MWNavigationItem(parcel)
        }

        override fun newArray(size: Int): Array<MWNavigationItem?> {
            return arrayOfNulls(size)
        }
    }
}
