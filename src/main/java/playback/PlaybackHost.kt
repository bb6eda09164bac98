package playback

import com.quarator.tve.domain.model.MWContentItem

/**
 * A screen that can play a content item; [checkPlayability] first asks the middleware whether the user may play it.
 */
interface PlaybackHost {
    fun startPlayback(item: MWContentItem, checkPlayability: Boolean = false)
}
