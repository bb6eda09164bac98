package app.event

import com.quarator.android.data.model.MWContentItem

/** Posted on the event bus when a season tab is highlighted; the series page shows that season's episodes. */
class ItemFocusedEvent(@JvmField val item: MWContentItem)
