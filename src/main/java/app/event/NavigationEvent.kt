package app.event

import com.quarator.android.data.model.MWNavigationItem

/** Posted when a submenu entry is selected: the main screen shows that entry's page. */
class NavigationEvent(@JvmField val item: MWNavigationItem)
