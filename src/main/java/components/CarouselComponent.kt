package components

import com.google.gson.annotations.SerializedName
import com.quarator.tve.domain.model.MWContentItem

/** A page component (Hero, Carousel, ContinueWatching or Grid): a titled row of content items. */
class CarouselComponent(
    @SerializedName("header") val title: String? = null,
    @SerializedName("__typename") val type: String? = null,
    @SerializedName("collection") val content: Content? = null
) {
    class Content(val items: Items? = null)

    class Items(@SerializedName("nodes") val list: List<MWContentItem>? = null)
}
