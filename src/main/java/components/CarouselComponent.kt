package components

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.quarator.tve.domain.model.MWContentItem

/**
 * A page component (Hero, Carousel, ContinueWatching or Grid): a titled row of content items. It travels in a parcel
 * as the middleware's JSON.
 */
class CarouselComponent(
    @SerializedName("header") val title: String? = null,
    @SerializedName("__typename") val type: String? = null,
    @SerializedName("collection") val content: Content? = null
) : Parcelable {
    class Content(val items: Items? = null)

    class Items(@SerializedName("nodes") val list: List<MWContentItem>? = null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CarouselComponent> {
        override fun createFromParcel(parcel: Parcel): CarouselComponent =
            Gson().fromJson(parcel.readString(), CarouselComponent::class.java)

        override fun newArray(size: Int): Array<CarouselComponent?> = arrayOfNulls(size)
    }
}
