package k4

import com.quarator.tve.domain.model.NavigationItem
import com.quarator.tve.domain.model.SubMenuLive

/** What the main screen does with a submenu's choices. */
interface SubMenuNavigationFragmentManager {
    fun handleLiveItem(navItem: NavigationItem, liveItem: SubMenuLive.LiveItem?)
    fun shouldHideBackdrop(hide: Boolean)
    fun deepLinkToSeason(liveItem: SubMenuLive.LiveItem)
}
