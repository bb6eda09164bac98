package app.event

import com.quarator.android.data.model.MWContentItem

/**
 * Posted on the event bus when an item is chosen (a tile, the hero's play or more-info button). BaseActivity answers it.
 */
class ItemSelectedEvent(@JvmField val item: MWContentItem)
