/*
 * Describes one navigation menu entry, shown as a Leanback header, which can hold nested
 * sub-entries and can round-trip through an Android Parcel. The primary constructor takes the
 * display data and derives isSettings and hasSubItems from it. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, and it reaches sub-items through the CREATOR
 * companion, which also holds the route constants.
 */
package com.quarator.tve.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.leanback.widget.HeaderItem

import navigation.NavigationTypes

class NavigationItem(
    val itemName: String,
    val target: String = "",
    val iconUrl: String? = null,
    val selectedUrl: String? = null,
    val unSelectedUrl: String? = null,
    val icon: Int? = 0,
    var itemIndex: Int = 0,
    val subItems: List<NavigationItem>? = null,
    var selected: Boolean = false,
) : HeaderItem(itemName), Parcelable, NavigationTypes.ItemTyped {
    var isExpanded: Boolean = false
    /**
     * This is true when target is "/settings". The Parcel constructor later overwrites it with the
     * stored flag.
     */
    var isSettings = target == SETTINGS_TARGET
    /**
     * This is computed once at construction, so a null or empty subItems list gives false.
     */
    val hasSubItems = !subItems.isNullOrEmpty()
    /**
     * This is not written to the parcel, so an unparceled item always starts with
     * BBC_TV_GUIDE_ITEM.
     */
    override var itemType: NavigationTypes.ItemType = NavigationTypes.ItemType.BBC_TV_GUIDE_ITEM

    /**
     * The read order must match writeToParcel field for field. Any reordering shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.createTypedArrayList(CREATOR),
        parcel.readByte() != 0.toByte()
    ) {
        // These two flags are read after the primary constructor, so they replace the defaults it
        // set.
        isExpanded = parcel.readByte() != 0.toByte()
        isSettings = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeString(target)
        parcel.writeString(iconUrl)
        parcel.writeString(selectedUrl)
        parcel.writeString(unSelectedUrl)
        parcel.writeValue(icon)
        parcel.writeValue(itemIndex)
        // Sub-items are written recursively, and createTypedArrayList(CREATOR) reads them back.
        parcel.writeTypedList(subItems)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (isExpanded) 1 else 0)
        parcel.writeByte(if (isSettings) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationItem> {
        const val SEARCH_TARGET = "/search"
        const val SETTINGS_TARGET = "/settings"

        override fun createFromParcel(parcel: Parcel): NavigationItem {
            return NavigationItem(parcel)
        }

        override fun newArray(size: Int): Array<NavigationItem?> {
            return arrayOfNulls(size)
        }
    }
}
