/*
 * Screen side of the TV main screen, driven by g3.MainPresenter. The three get methods receive a
 * service and the presenter's CompositeDisposable, so the subscriptions they start are disposed
 * with it. The rest show menu items, search, the guide and settings.
 */
package g3

import b3.NavigationService
import b3.TvGuideService
import com.quarator.tve.domain.model.NavigationItem
import com.quarator.tve.domain.model.SubMenuLive
import io.reactivex.disposables.CompositeDisposable

interface MainView {
    /**
     * The presenter always passes 0 here, selecting the first item.
     */
    fun onNavigationItemsLoaded(navigationItems: List<NavigationItem>, selectedPosition: Int?)
    fun showNavigationItem(navigationItem: NavigationItem, liveItem: SubMenuLive.LiveItem?)
    fun showNavigationItemFragment(navigationItem: NavigationItem)
    fun showSearchFragment()
    fun getNavigationItems(navigationService: NavigationService, disposables: CompositeDisposable)
    fun getChannelSchedule(tvGuideService: TvGuideService, disposables: CompositeDisposable)
    fun getRegionData(navigationService: NavigationService, disposables: CompositeDisposable)
    fun openSettings()
}
