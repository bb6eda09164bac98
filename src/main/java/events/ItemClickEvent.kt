package events

import com.quarator.tve.domain.model.MWContentItem

/** A tile was chosen: its item, the row (section) it is in, its position in that row and the tile's label. */
class ItemClickEvent(val item: MWContentItem, val section: String?, val position: Int, val label: String?)
