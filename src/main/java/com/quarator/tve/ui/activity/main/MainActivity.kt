/*
 * Runs the app's main screen: a bottom navigation menu, a submenu container (fragment_container)
 * and a main content area (nav_main_fragment), driven by a MainPresenter through the MainView
 * callbacks. onCreate checks the network and asks the presenter to load navigation; the loaded
 * items come back through onNavigationItemsLoaded, which fills navigationItemsByName, builds the
 * menu and opens the first item or a pending search. Menu selections either put a
 * SubMenuNavigationFragment, tagged by item type, into the submenu container, or ask the presenter
 * to navigate, which leads to showNavigationItem, showNavigationItemFragment or showSearchFragment
 * replacing the main content. The flags isFragmentVisible, isSubMenuLoading and
 * selectedNavigationName are shared by the menu listeners, the back handler and the EventBus
 * subscribers, and they decide the ContentMarginEvent that is posted. Deep-link extras from
 * createIntent are used once, when a ShowLoaderProgressEvent reports that the loader has gone.
 */
package com.quarator.tve.ui.activity.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import b3.NavigationService
import b3.TvGuideService
import com.quarator.tve.R
import com.quarator.tve.domain.model.NavigationItem
import com.quarator.tve.domain.model.SubMenuLive
import com.quarator.tve.domain.model.TvGuideChannelSchedule
import com.quarator.tve.domain.model.TvGuideScheduleIntentData
import com.quarator.tve.ui.activity.details.DetailsActivity
import com.quarator.tve.ui.activity.modal.ModalActivity
import com.quarator.tve.ui.activity.settings.SettingsActivity
import d3.BaseActivity
import g3.MainPresenter
import g3.MainView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import k2.MainActivityBinding
import k4.SubMenuNavigationFragment
import k4.SubMenuNavigationFragmentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import l4.TvGuideFragment
import logging.Logger
import navigation.NavigationTypes.ItemType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import p2.CollapseMenuEvent
import p2.ContentMarginEvent
import p2.ShowLoaderProgressEvent
import p2.ShowTVGuideFragmentEvent
import s2.UserPreferences
import t4.NetworkUtils
import x3.NavigationFragment
import y3.SearchFragment

/**
 * As the MainView, this activity is called back by the presenter to show content and to subscribe
 * to the services it is handed; it also subscribes to EventBus events while attached to a window.
 */
class MainActivity : BaseActivity(), MainView {

    companion object {

        private val TAG = MainActivity::class.java.simpleName

        /**
         * The extras are read back in onShowLoaderProgressEvent (deep links) and onResume
         * (banner). NEW_TASK together with CLEAR_TASK starts a fresh task, so this activity
         * replaces whatever the task held. A season of -1 means no season, and a null showBanner
         * reads back as false.
         */
        fun createIntent(
            context: Context,
            deepLinkBrand: String? = null,
            deepLinkSeasonNumber: Int = -1,
            deepLinkChannel: String? = null,
            deepLinkCategory: String? = null,
            showBanner: Boolean? = false
        ): Intent =
            Intent(context, MainActivity::class.java).apply {
                putExtra("extraDeepLinkBrand", deepLinkBrand)
                putExtra("extraDeepLinkSeasonNumber", deepLinkSeasonNumber)
                putExtra("extraDeepLinkChannel", deepLinkChannel)
                putExtra("extraDeepLinkCategory", deepLinkCategory)
                putExtra("extraDeepShowBanner", showBanner)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
    }

    /**
     * Set only in onCreate; read everywhere through binding.
     */
    private var _binding: MainActivityBinding? = null

    /**
     * Mirrors the submenu container's visibility. Only showFragmentContainer and
     * hideFragmentContainer change it, and each does so only when the visibility really changes.
     */
    private var isFragmentVisible: Boolean = false
    /**
     * Set true by the bottom navigation's open listener and false by its close listener; it feeds
     * updateContentMargin and collapseMenuSubMenu.
     */
    private var isSubMenuLoading: Boolean = false

    /**
     * The same manager as supportFragmentManager. Submenu fragments live in
     * R.id.fragment_container and are found again by their item-type tag.
     */
    private lateinit var subMenuFragmentManager: FragmentManager

    /**
     * Must be assigned before the activity uses it. With a network, onCreate calls
     * presenter.loadNavigation at once.
     */
    lateinit var presenter: MainPresenter

    /**
     * Keyed by itemName and looked up by menu title, so a menu item whose title differs from every
     * itemName finds nothing and skips its navigation branch.
     */
    private var navigationItemsByName = HashMap<String, NavigationItem>()
    /**
     * Holds a global-search query from the launch intent. Whichever fragment consumes it resets it
     * to "", so the query is applied only once.
     */
    private var searchQuery = ""

    /**
     * Title of the last selected menu item. The back handler, the close listener and
     * getSubMenuFragmentTag compare it with literal titles such as "Live" or "Home".
     */
    private var selectedNavigationName = ""
    /**
     * Starts true; onShowLoaderProgressEvent updates it through setMenuVisible with the loader
     * state.
     */
    private var menuVisible: Boolean = true

    /**
     * Filled by addChannels from getChannelSchedule and reset to empty by onChannelsError. TV
     * guide fragments receive a per-day filtered copy built from whatever it holds at that moment.
     */
    private var tvGuideSchedules = ArrayList<TvGuideChannelSchedule>()

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. It is used for the no-internet modal, and its result goes to
     * handleActivityResult.
     */
    private val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleActivityResult(it)
    }

    /**
     * Throws a NullPointerException if used before onCreate has inflated the layout.
     */
    private val binding: MainActivityBinding
        get() = _binding!!

    /**
     * Registration follows window attach and detach. The isRegistered check matters because
     * EventBus throws when the same subscriber registers twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and inflation so that the inflated views pick it
        // up.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        _binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        subMenuFragmentManager = supportFragmentManager

        // Runs before navigation loads so that onNavigationItemsLoaded and the fragment factories
        // can see the query.
        readSearchIntent()

        // Without a network the modal is shown instead. An OK result retries loadNavigation, and
        // any other result finishes this activity.
        if (NetworkUtils.isNetworkAvailable(this)) {
            presenter.loadNavigation()
        } else {
            intentLauncher.launch(ModalActivity.createIntent(this, "no_internet"))
        }

        // Menu item ids: 1 home, 2 live, 3 channels, 4 categories, 5 TV guide, 6 search
        binding.bottomNavigation.setOnItemReselectedListener { menuItem ->
            val navigationItem: NavigationItem? = navigationItemsByName[menuItem.title]
            // Reselecting Home collapses the menu and resets its selection. Reselecting a section
            // with a submenu shows the container again and moves focus into it.
            if (navigationItem != null) {
                when (menuItem.itemId) {
                    1 -> updateNavigationLoading()
                    2, 3, 4, 5, 6 -> {
                        showFragmentContainer()
                        binding.fragmentContainer.requestFocus()
                    }
                    else -> Logger.debug(TAG, "No navigation item found")
                }
            } else {
                RuntimeException("Invalid navigation item")
            }

            // Settings is checked by resource id, separately from the numbered ids. It hides the
            // submenu, opens settings and collapses the main NavigationFragment, while every other
            // item expands it.
            if (R.id.settings == menuItem.itemId) {
                hideFragmentContainer()
                presenter.showSettings()
                setNavigationExpanded(false)
            } else {
                setNavigationExpanded(true)
                Logger.debug(TAG, "No navigation item found")
            }
            true
        }

        binding.bottomNavigation.apply {
            // Opening the menu hides any visible submenu, so the margin reflects an open menu with
            // no submenu (38 dp).
            setOnOpenListener {
                isSubMenuLoading = true

                if (isFragmentVisible) {
                    hideFragmentContainer()
                }

                updateContentMargin(isSubMenuLoading, isFragmentVisible)
            }
            // Closing the menu brings the submenu back only when it is hidden, the loader has
            // finished (menuVisible false) and the section has a submenu. For example, with Live
            // selected the container returns, but with Home it stays hidden.
            setOnCloseListener {
                isSubMenuLoading = false

                if (!isFragmentVisible && !menuVisible
                    && selectedNavigationName != "Home"
                    && selectedNavigationName != "Search"
                    && selectedNavigationName != "Settings"
                ) {
                    showFragmentContainer()
                }

                updateContentMargin(isSubMenuLoading, isFragmentVisible)
            }
        }

        binding.bottomNavigation.apply {
            // The title is recorded first so that getSubMenuFragmentTag and the back handler
            // already see the new section while the branches below run.
            setOnItemSelectedListener { menuItem ->
                Logger.debug(TAG, "Selected item : " + menuItem.title)
                selectedNavigationName = menuItem.title.toString()
                val navigationItem: NavigationItem? = navigationItemsByName[menuItem.title]
                if (navigationItem != null) {
                    when (menuItem.itemId) {
                        1 -> {
                            Analytics.trackNavigation(Analytics.NavigationEvent.HOME)
                            updateNavigationLoading()
                            hideFragmentContainer()
                            presenter.navigate(navigationItem)
                        }
                        2 -> {
                            showFragmentContainer()

                            // This changes the itemType on the same object that
                            // navigationItemsByName holds. The type decides the fragment's tag and
                            // the branch taken in handleLiveItem.
                            navigationItem.itemType = ItemType.BBC_LIVE_ITEM

                            val navigationLive = SubMenuNavigationFragment.newInstance(
                                navigationItem,
                                object : SubMenuNavigationFragmentManager {
                                    // In the Live submenu, an entry of the TV guide type collapses
                                    // the menu and opens the guide. Any other entry is passed to
                                    // the current submenu fragment's onItemClicked.
                                    override fun handleLiveItem(navItem: NavigationItem, liveItem: SubMenuLive.LiveItem?) {
                                        if (navItem.itemType == ItemType.BBC_TV_GUIDE_ITEM) {
                                            updateNavigationLoading()
                                            presenter.showTvGuide(navItem)
                                        } else {
                                            getCurrentlySelectedFragmentInstance()?.onItemClicked()
                                        }
                                    }

                                    // True shows the submenu container and false hides it; each
                                    // call may post a margin event.
                                    override fun shouldHideBackdrop(hide: Boolean) {
                                        if (hide) {
                                            showFragmentContainer()
                                        } else {
                                            hideFragmentContainer()
                                        }
                                    }

                                    override fun deepLinkToSeason(liveItem: SubMenuLive.LiveItem) {
                                    }
                                }
                            )

                            // The tag is the item-type name, the same string getSubMenuFragmentTag
                            // returns for "Live", so that later lookups find this fragment.
                            // Because commit is asynchronous, the fragment cannot be found until
                            // the transaction runs.
                            subMenuFragmentManager.beginTransaction()
                                .replace(
                                    R.id.fragment_container,
                                    navigationLive,
                                    ItemType.BBC_LIVE_ITEM.name
                                )
                                .commit()
                        }
                        3 -> {
                            showFragmentContainer()

                            navigationItem.itemType = ItemType.BBC_CHANNEL_ITEM

                            val navigationChannel = SubMenuNavigationFragment.newInstance(
                                navigationItem,
                                object : SubMenuNavigationFragmentManager {
                                    // A chosen live item opens that item's live fragment through
                                    // the presenter; with no live item, the channel entry is
                                    // navigated to normally.
                                    override fun handleLiveItem(navItem: NavigationItem, liveItem: SubMenuLive.LiveItem?) {
                                        Analytics.trackNavigation(Analytics.NavigationEvent.CHANNELS)
                                        updateNavigationLoading()
                                        if (liveItem != null) {
                                            presenter.navigateToLiveItem(navItem, liveItem)
                                        } else {
                                            presenter.navigate(navItem)
                                        }
                                    }

                                    override fun shouldHideBackdrop(hide: Boolean) {
                                        if (hide) {
                                            showFragmentContainer()
                                        } else {
                                            hideFragmentContainer()
                                        }
                                    }

                                    override fun deepLinkToSeason(liveItem: SubMenuLive.LiveItem) {
                                    }
                                }
                            )

                            subMenuFragmentManager.beginTransaction()
                                .replace(
                                    R.id.fragment_container,
                                    navigationChannel,
                                    ItemType.BBC_CHANNEL_ITEM.name
                                )
                                .commit()
                        }
                        4 -> {
                            showFragmentContainer()

                            navigationItem.itemType = ItemType.BBC_CATEGORY_ITEM

                            val navigationChannel = SubMenuNavigationFragment.newInstance(
                                navigationItem,
                                object : SubMenuNavigationFragmentManager {
                                    // Every category entry is tracked and navigated to the same
                                    // way; liveItem is not used here.
                                    override fun handleLiveItem(navItem: NavigationItem, liveItem: SubMenuLive.LiveItem?) {
                                        Analytics.trackNavigation(Analytics.NavigationEvent.CATEGORIES)
                                        updateNavigationLoading()
                                        presenter.navigate(navItem)
                                    }

                                    override fun shouldHideBackdrop(hide: Boolean) {
                                        if (hide) {
                                            showFragmentContainer()
                                        } else {
                                            hideFragmentContainer()
                                        }
                                    }

                                    override fun deepLinkToSeason(liveItem: SubMenuLive.LiveItem) {
                                    }
                                }
                            )

                            subMenuFragmentManager.beginTransaction()
                                .replace(
                                    R.id.fragment_container,
                                    navigationChannel,
                                    ItemType.BBC_CATEGORY_ITEM.name
                                )
                                .commit()
                        }
                        5 -> {
                            showFragmentContainer()

                            navigationItem.itemType = ItemType.BBC_TV_GUIDE_ITEM

                            val tvGuideSubMenu = SubMenuNavigationFragment.newInstance(
                                navigationItem,
                                object : SubMenuNavigationFragmentManager {
                                    // Any guide entry collapses the menu, hides the submenu and
                                    // opens the guide for that entry. The presenter then calls
                                    // back showNavigationItemFragment.
                                    override fun handleLiveItem(navItem: NavigationItem, liveItem: SubMenuLive.LiveItem?) {
                                        updateNavigationLoading()
                                        hideFragmentContainer()
                                        presenter.showTvGuide(navItem)
                                    }

                                    override fun shouldHideBackdrop(hide: Boolean) {
                                        if (hide) {
                                            showFragmentContainer()
                                        } else {
                                            hideFragmentContainer()
                                        }
                                    }

                                    override fun deepLinkToSeason(liveItem: SubMenuLive.LiveItem) {
                                    }
                                }
                            )

                            subMenuFragmentManager.beginTransaction()
                                .replace(
                                    R.id.fragment_container,
                                    tvGuideSubMenu,
                                    ItemType.BBC_TV_GUIDE_ITEM.name
                                )
                                .commit()
                        }
                        6 -> {
                            // Search has no submenu, so the container's visibility is left
                            // unchanged here.
                            presenter.showSearch()
                        }
                        else -> {
                            Logger.debug(TAG, "No navigation item found")
                        }
                    }
                } else {
                    RuntimeException("Invalid navigation item")
                }

                // Same Settings handling as in the reselect listener; for other items it sets the
                // expanded state to true.
                if (R.id.settings == menuItem.itemId) {
                    setNavigationExpanded(false)
                    hideFragmentContainer()
                    presenter.showSettings()
                } else {
                    setNavigationExpanded(true)
                    Logger.debug(TAG, "No navigation item found")
                }
                true
            }
        }

        // isFocusedByDefault exists only from API 26 (O), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.mainContainer.isFocusedByDefault = true
        }

        // The callback is always enabled, so the system's default back action never runs and this
        // activity only closes through finish. The branches are tried in order and the first match
        // wins. For example, with Live selected, the container visible, the fragment unable to go
        // back and the menu closed, the first back press hides the container and focuses the menu.
        // The next press, now with the container hidden, shows it again.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val navigationFragment = getCurrentlySelectedFragmentInstance()

                when {
                    isFragmentVisible && navigationFragment?.canNavigateBack() == true -> {
                        getCurrentlySelectedFragmentInstance()?.navigateBack()
                        binding.fragmentContainer.requestFocus()
                    }
                    isFragmentVisible && !binding.bottomNavigation.isOpen() -> {
                        binding.bottomNavigation.requestFocus()
                        hideFragmentContainer()
                    }
                    !isFragmentVisible && !binding.bottomNavigation.isOpen() && (selectedNavigationName == "Categories" || selectedNavigationName == "Channels" || selectedNavigationName == "Live" || selectedNavigationName == "TV Guide") -> {
                        showFragmentContainer()
                        navigationFragment?.restoreFocus()
                    }
                    !isFragmentVisible && !binding.bottomNavigation.isOpen() && (selectedNavigationName == "Home" || selectedNavigationName == "Search" || selectedNavigationName == "Settings") -> {
                        binding.bottomNavigation.requestFocus()
                    }
                    !isFragmentVisible && binding.bottomNavigation.isOpen() && selectedNavigationName == "Home" -> {
                        finish()
                    }
                    binding.bottomNavigation.isOpen() -> {
                        updateNavigationLoading()
                    }
                    else -> Logger.debug(TAG, "handleOnBackPressed: else")
                }

                // Runs after any branch. navigationFragment was found before the branches ran, so
                // it is the fragment for the section that was selected at that time.
                if (isFragmentVisible) {
                    navigationFragment?.restoreFocus()
                }
            }
        })
    }

    /**
     * Pairs with the registration in onAttachedToWindow, so events stop once the window is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The extra is removed so that later resumes of the same intent don't show the banner
        // again. The banner appears only when a user name is stored.
        val showBanner = intent.getBooleanExtra("extraDeepShowBanner", false)
        intent.removeExtra("extraDeepShowBanner")
        val userName = UserPreferences(this).getUserName()
        if (!userName.isNullOrEmpty() && showBanner) {
            fadeIn(binding.welcomeMessage)
            // The coroutine is tied to the activity's lifecycle, so the fade-out after 3000 ms is
            // cancelled if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(3000)
                fadeOut(binding.welcomeMessage)
            }
        }
    }

    /**
     * Handles the result of the no-internet modal, the only launch through intentLauncher here.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.loadNavigation()
        } else {
            finish()
        }
    }

    /**
     * Does nothing when the main area holds no NavigationFragment, because getNavMainFragment then
     * returns null.
     */
    private fun setNavigationExpanded(expand: Boolean) {
        getNavMainFragment()?.setExpanded(expand)
    }

    /**
     * An expanded submenu always gives 100 dp. Only an open menu with no submenu gives 38 dp, and
     * neither gives 0. For example, (true, false) gives 38 dp and (false, false) gives 0.
     * getDimension returns pixels as a float, and toInt drops the fraction.
     */
    private fun updateContentMargin(isLoading: Boolean, isExpanded: Boolean) {
        val updatedMargin: Int = when {
            isLoading && isExpanded -> resources.getDimension(R.dimen.dimen_100_dp).toInt()
            !isLoading && isExpanded -> resources.getDimension(R.dimen.dimen_100_dp).toInt()
            isLoading && !isExpanded -> resources.getDimension(R.dimen.dimen_38_dp).toInt()
            else -> 0
        }
        EventBus.getDefault().post(ContentMarginEvent(updatedMargin))
    }

    /**
     * With show false this does nothing, which is how onShowLoaderProgressEvent leaves the menu
     * alone when the loader goes away.
     */
    private fun updateNavigationLoading(show: Boolean = true) {
        if (show) {
            binding.bottomNavigation.collapse()
            binding.bottomNavigation.resetSelection()
        }
    }

    /**
     * Guarded so that the flag and the margin event change only on a real transition.
     */
    private fun hideFragmentContainer() {
        if (binding.fragmentContainer.visibility == View.VISIBLE) {
            binding.fragmentContainer.visibility = View.GONE
            isFragmentVisible = false
            updateContentMargin(isSubMenuLoading, isFragmentVisible)
        }
    }

    /**
     * The mirror of hideFragmentContainer, with the same guard.
     */
    private fun showFragmentContainer() {
        if (binding.fragmentContainer.visibility != View.VISIBLE) {
            binding.fragmentContainer.visibility = View.VISIBLE
            isFragmentVisible = true
            updateContentMargin(isSubMenuLoading, isFragmentVisible)
        }
    }

    private fun deepLinkToCategory(category: String) {
        Logger.d("deep linking to category with path: $category")
        // The link's segment is matched against the target's last one, ignoring case. With no match,
        // or before navigation has loaded, nothing happens.
        navigationItemsByName["Categories"]?.let { categories ->
            categories.subItems?.firstOrNull { it.target.substringAfterLast('/').equals(category, ignoreCase = true) }?.let {
                presenter.navigate(it)
            }
        }
    }

    private fun deepLinkToChannel(channel: String) {
        Logger.d("deep linking to channel with path: $channel")
        // Uses the same last-segment, case-insensitive match as deepLinkToCategory, but under the
        // "Channels" entry.
        navigationItemsByName["Channels"]?.let { channels ->
            channels.subItems?.firstOrNull { it.target.substringAfterLast('/').equals(channel, ignoreCase = true) }?.let {
                presenter.navigate(it)
            }
        }
    }

    /**
     * While the loader shows, the brand logo is visible and the menu is collapsed and reset; the
     * submenu is hidden in both states. Once the loader goes, pending deep links are applied in
     * priority order: channel, then category, then brand. Only the first one present is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowLoaderProgressEvent(showProgressEvent: ShowLoaderProgressEvent) {
        Logger.debug(TAG, "onShowLoaderProgressEvent -> ${showProgressEvent.showLoader()}")
        setMenuVisible(showProgressEvent.showLoader())
        hideFragmentContainer()
        updateNavigationLoading(showProgressEvent.showLoader())
        updateContentMargin(isSubMenuLoading, isFragmentVisible)

        if (!showProgressEvent.showLoader()) {
            val deepLinkChannel: String? = intent.getStringExtra("extraDeepLinkChannel")
            if (!deepLinkChannel.isNullOrEmpty()) {
                deepLinkToChannel(deepLinkChannel)
            } else {
                val deepLinkCategory: String? = intent.getStringExtra("extraDeepLinkCategory")
                if (!deepLinkCategory.isNullOrEmpty()) {
                    deepLinkToCategory(deepLinkCategory)
                } else {
                    val deepLinkBrand: String? = intent.getStringExtra("extraDeepLinkBrand")
                    if (!deepLinkBrand.isNullOrEmpty()) {
                        openDetails(deepLinkBrand, intent.getIntExtra("extraDeepLinkSeasonNumber", -1))
                    }
                }
            }

            // The extras are overwritten with "" and -1 rather than removed. The isNullOrEmpty
            // checks treat these values as absent, so each deep link fires only once.
            intent.putExtra("extraDeepLinkBrand", "")
            intent.putExtra("extraDeepLinkSeasonNumber", -1)
            intent.putExtra("extraDeepLinkChannel", "")
            intent.putExtra("extraDeepLinkCategory", "")
        }
    }

    /**
     * Looks up the submenu by the tag of the selected section. For sections without a submenu the
     * tag is "".
     */
    private fun getCurrentlySelectedFragmentInstance(): SubMenuNavigationFragment? {
        val navigationFragment = subMenuFragmentManager.findFragmentByTag(
            getSubMenuFragmentTag()
        ) as SubMenuNavigationFragment?
        Logger.debug(TAG, "getCurrentlySelectedFragmentInstance() subMenuFragment=$navigationFragment")
        return navigationFragment
    }

    /**
     * Ignored while the current submenu reports that it is loading. Otherwise the submenu is
     * hidden and, if the menu is open, the menu is collapsed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collapseMenuSubMenu(collapseMenuEvent: CollapseMenuEvent) {
        val subMenuFragment: SubMenuNavigationFragment? = getCurrentlySelectedFragmentInstance()
        if (subMenuFragment == null) {
            Logger.debug(TAG, "selected fragment is null")
            return
        }
        val isLoading = subMenuFragment.isLoading()
        if (!isLoading) {
            Logger.debug(TAG, "submenu not loading")
            if (isFragmentVisible) {
                hideFragmentContainer()
            }
            if (isSubMenuLoading) {
                updateNavigationLoading()
            }

            updateContentMargin(isSubMenuLoading, isFragmentVisible)
        } else {
            Logger.debug(TAG, "submenu loading")
        }
    }

    private fun openDetails(deepLinkBrand: String, deepLinkSeasonNumber: Int) {
        // The brand is sent as its series id (/brand/<brand>), the season as its season id, the link's
        // own path (/brand/<brand>/<brand>-s<number>); with no season (-1) none matches and the first shows.
        val intent = DetailsActivity.createIntent(this, "/brand/$deepLinkBrand", "/brand/$deepLinkBrand/$deepLinkBrand-s$deepLinkSeasonNumber", "")
        startActivity(intent)
    }

    /**
     * Besides the flag, this switches the brand logo. The close listener reads menuVisible to
     * decide whether to bring the submenu back.
     */
    fun setMenuVisible(menuVisible: Boolean) {
        this.menuVisible = menuVisible
        binding.brandLogo.visibility = if (menuVisible) View.VISIBLE else View.GONE
    }

    /**
     * An empty list changes nothing. Items with the same itemName overwrite each other in the map.
     * The first item becomes the selected name and, unless a search query is pending, the first
     * page shown.
     */
    override fun onNavigationItemsLoaded(navigationItems: List<NavigationItem>, selectedPosition: Int?) {
        if (navigationItems.isNotEmpty()) {
            for (navigationItem in navigationItems) {
                Logger.debug(TAG, "NavigationItem : name=${navigationItem.itemName}")
                navigationItemsByName[navigationItem.itemName] = navigationItem
            }
            binding.bottomNavigation.inflateMenu(R.menu.menu_main_activity, navigationItems)
            selectedNavigationName = navigationItems[0].itemName
            updateNavigationLoading()
            // A global-search intent's query opens the search page instead.
            if (searchQuery.isNotEmpty()) presenter.showSearch() else presenter.navigate(navigationItems[0])
        }
    }

    /**
     * The main-area fragment is tagged with the item's name. A live item selects the live variant,
     * and the submenu is hidden first.
     */
    override fun showNavigationItem(navigationItem: NavigationItem, liveItem: SubMenuLive.LiveItem?) {
        hideFragmentContainer()
        val fragmentToShow = if (liveItem == null) {
            createNavFragment(navigationItem)
        } else {
            createLiveFragment(navigationItem, liveItem)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_main_fragment, fragmentToShow, navigationItem.itemName)
            .commit()
    }

    /**
     * itemIndex serves both as the guide's position and as the day offset for formatQueryDate. The
     * schedules are filtered to that day from tvGuideSchedules as it stands now, so the list can
     * be empty if the schedule load has not finished.
     */
    override fun showNavigationItemFragment(navigationItem: NavigationItem) {
        hideFragmentContainer()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.nav_main_fragment,
                TvGuideFragment.newInstance(
                    navigationItem.itemName,
                    navigationItem.itemIndex,
                    buildTvGuideIntentData(
                        formatQueryDate(navigationItem.itemIndex),
                        tvGuideSchedules
                    )
                )
            )
            .commit()
    }

    override fun showSearchFragment() {
        hideFragmentContainer()
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_main_fragment, SearchFragment.newInstance(searchQuery))
            .commit()
        // Cleared after the fragment is created with it, so later searches open without a preset
        // query.
        searchQuery = ""
    }

    /**
     * launchWhenStarted delays the subscription until the lifecycle reaches STARTED. The
     * disposable joins the caller's CompositeDisposable, which controls when it is disposed. Items
     * reach presenter.setNavigationItems on the main thread.
     */
    override fun getNavigationItems(navigationService: NavigationService, disposables: CompositeDisposable) {
        lifecycleScope.launchWhenStarted {
            val disposable = navigationService.getNavigationItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showNavigationItems(it) },
                    { logNavigationError(it) }
                )
            disposable.addTo(disposables)
        }
    }

    override fun getChannelSchedule(tvGuideService: TvGuideService, disposables: CompositeDisposable) {
        lifecycleScope.launchWhenStarted {
            // Index 0 makes the query time the current moment, not the start of the day.
            val disposable = tvGuideService.getChannelSchedule(formatQueryDate(0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { tvGuide -> addChannels(tvGuide) },
                    { throwable -> onChannelsError(throwable) }
                )
            disposable.addTo(disposables)
        }
    }

    override fun getRegionData(navigationService: NavigationService, disposables: CompositeDisposable) {
        lifecycleScope.launchWhenStarted {
            // The result is discarded and only errors are logged. Unlike the other loads, there is
            // no observeOn here.
            navigationService.getRegionData().subscribe({}, { logNavigationError(it) }).addTo(disposables)
        }
    }

    override fun openSettings() {
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
    }

    private fun showNavigationItems(navigationItems: List<NavigationItem>) {
        presenter.setNavigationItems(navigationItems)
    }

    private fun logNavigationError(ex: Throwable) {
        Logger.error(ex)
    }

    /**
     * Appends to the cache, so entries from earlier loads stay.
     */
    private fun addChannels(channels: List<TvGuideChannelSchedule>) {
        tvGuideSchedules.addAll(channels)
    }

    /**
     * Replaces the cache with a new empty list, so guides built afterwards show no channels.
     */
    private fun onChannelsError(ex: Throwable) {
        tvGuideSchedules = ArrayList()
        Logger.error(ex)
    }

    /**
     * Opens the guide for a single channel on today (index 0), with an empty name. A null channel
     * becomes "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTVGuideFragmentEvent(event: ShowTVGuideFragmentEvent) {
        Logger.debug(TAG, "onShowTVGuideFragmentEvent -> ${event.getContentItem()}")
        with(event.getContentItem()) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.nav_main_fragment,
                    TvGuideFragment.newChannelInstance(
                        "",
                        0,
                        channel ?: "",
                        buildTvGuideIntentData(
                            formatQueryDate(0),
                            tvGuideSchedules
                        )
                    )
                )
                .commit()
        }
    }

    /**
     * The result has one entry per input channel, in the same order, including channels with no
     * programmes on the date. A null schedules stays null because of the ?. call. Each entry is a
     * copy() whose schedules are set to the filtered list.
     */
    private fun buildTvGuideIntentData(
        selectedDate: String,
        tvGuideChannelScheduleList: ArrayList<TvGuideChannelSchedule>
    ): TvGuideScheduleIntentData {
        val filterTvGuideChannelScheduleList = ArrayList<TvGuideChannelSchedule>()
        for (tvGuideChannelSchedule in tvGuideChannelScheduleList) {
            val filteredSchedules = tvGuideChannelSchedule.schedules?.filter {
                it.isSelectedDateProgram(selectedDate)
            }
            filterTvGuideChannelScheduleList.add(
                tvGuideChannelSchedule.copy().apply {
                    schedules = filteredSchedules
                }
            )
        }
        return TvGuideScheduleIntentData(filterTvGuideChannelScheduleList)
    }

    /**
     * Format the tv guide selected date in the format yyyy-MM-dd'T'HH:mm:ssZZZZZ
     */
    private fun formatQueryDate(tvGuideSelectedDateIndex: Int): String {
        // Both the calendar and the formatter use the default time zone, so the printed offset
        // matches the local day boundaries.
        val timeZone: TimeZone = TimeZone.getDefault()
        val calendar = if (tvGuideSelectedDateIndex == 0) { // today: the current time
            Calendar.getInstance(Locale.getDefault()).apply {
                setTimeZone(timeZone)
            }
        } else { // other days: start of the day, offset by the selected index
            // For example, index 1 gives midnight at the start of tomorrow. A negative index moves
            // back that many days, because Calendar.add accepts negative amounts.
            Calendar.getInstance().apply {
                setTimeZone(timeZone)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.DAY_OF_YEAR, tvGuideSelectedDateIndex)
            }
        }
        val dataFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault()).apply {
            setTimeZone(timeZone)
        }
        return dataFormat.format(calendar.time)
    }

    /**
     * Any pending search query is dropped here without being used.
     */
    private fun createNavFragment(navigationItem: NavigationItem): NavigationFragment {
        val navigationFragment = NavigationFragment.newInstance(navigationItem)

        if (searchQuery.isNotEmpty()) {
            searchQuery = ""
        }

        return navigationFragment
    }

    /**
     * A pending search query turns the live page into a search-result page and is used up. Without
     * one, the plain live page is built.
     */
    private fun createLiveFragment(
        navigationItem: NavigationItem,
        liveItem: SubMenuLive.LiveItem
    ): NavigationFragment {
        val navigationFragment = if (searchQuery.isNotEmpty()) {
            val navFragment = NavigationFragment.newSearchResultInstance(
                navigationItem,
                liveItem,
                searchQuery
            )

            searchQuery = ""

            navFragment
        } else {
            NavigationFragment.newLiveInstance(
                navigationItem,
                liveItem
            )
        }

        return navigationFragment
    }

    /**
     * Returns null when nothing is attached or the attached fragment is not a NavigationFragment,
     * because the ClassCastException is caught.
     */
    private fun getNavMainFragment(): NavigationFragment? {
        return try {
            supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavigationFragment?
        } catch (e: ClassCastException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * These four titles must match the menu titles exactly. Home, Search, Settings and any other
     * title give "".
     */
    private fun getSubMenuFragmentTag(): String {
        // Fetch the currently selected navigation title as tag to make sure its submenu state on navigation change
        val tag = when (selectedNavigationName) {
            "Categories" -> ItemType.BBC_CATEGORY_ITEM.name
            "Live" -> ItemType.BBC_LIVE_ITEM.name
            "TV Guide" -> ItemType.BBC_TV_GUIDE_ITEM.name
            "Channels" -> ItemType.BBC_CHANNEL_ITEM.name
            else -> ""
        }

        Logger.debug(TAG, "getSubMenuFragmentTag() = $tag")
        return tag
    }

    /**
     * Only an intent whose action equals the global_search string, ignoring case, sets the query,
     * which is taken from the last path segment of the intent's data.
     */
    private fun readSearchIntent() {
        with(intent) {
            if (getString(R.string.global_search).equals(action, ignoreCase = true)) {
                searchQuery = data!!.lastPathSegment.toString()
            }
        }
    }

    /**
     * The view is made visible before the animation, so the fade-in is drawn.
     */
    private fun fadeIn(view: View) {
        view.visibility = View.VISIBLE
        val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        view.startAnimation(anim)
    }

    /**
     * The view is hidden only when the animation ends, so it stays visible during the fade.
     */
    private fun fadeOut(view: View) {
        val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
            }
        })
        view.startAnimation(anim)
    }
}
