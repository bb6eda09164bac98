package g3

import b3.NavigationService
import b3.TvGuideService
import com.quarator.tve.domain.model.NavigationItem
import com.quarator.tve.domain.model.SubMenuLive
import io.reactivex.disposables.CompositeDisposable

/**
 * Drives the TV main screen: loads the menu, the TV guide and the region, and sends each menu choice to the page
 * that shows it (the search page for the search entry, else the item's content page).
 */
class MainPresenter(
    private val view: MainView,
    private val navigationService: NavigationService,
    private val tvGuideService: TvGuideService
) {

    private val disposables = CompositeDisposable()

    fun loadNavigation() {
        view.getNavigationItems(navigationService, disposables)
        view.getChannelSchedule(tvGuideService, disposables)
        view.getRegionData(navigationService, disposables)
    }

    fun setNavigationItems(navigationItems: List<NavigationItem>) {
        view.onNavigationItemsLoaded(navigationItems, 0)
    }

    fun navigate(navigationItem: NavigationItem) {
        if (navigationItem.target == NavigationItem.SEARCH_TARGET) {
            view.showSearchFragment()
        } else {
            view.showNavigationItem(navigationItem, null)
        }
    }

    fun navigateToLiveItem(navigationItem: NavigationItem, liveItem: SubMenuLive.LiveItem) {
        view.showNavigationItem(navigationItem, liveItem)
    }

    fun showTvGuide(navigationItem: NavigationItem) {
        view.showNavigationItemFragment(navigationItem)
    }

    fun showSearch() {
        view.showSearchFragment()
    }

    fun showSettings() {
        view.openSettings()
    }
}
