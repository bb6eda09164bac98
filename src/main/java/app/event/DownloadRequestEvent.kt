package app.event

import com.quarator.android.data.model.MWContentItem

/**
 * Posted on the event bus when a download of this item is asked for (the Download button). BaseActivity answers it.
 */
class DownloadRequestEvent(@JvmField val item: MWContentItem?)
