package p2

import com.quarator.tve.domain.model.ContentItem

/** Asks the main screen to show the TV guide of the item's channel. */
class ShowTVGuideFragmentEvent(private val contentItem: ContentItem) {
    fun getContentItem(): ContentItem = contentItem
}
