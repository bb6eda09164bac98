package com.quarator.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseActivity
import app.activity.MultiClickListener
import app.downloads.ListCallback
import app.event.NavigationEvent
import app.menu.ItemState
import app.player.analytics.EchoTracker
import app.menu.SubmenuAdapter
import app.ui.ContentFragment
import app.ui.EmptyDownloadsFragment
import app.ui.MyDownloadsFragment
import app.ui.SearchFragment
import app.util.AppPreferences
import app.util.AppUtils
import com.quarator.android.data.model.MWContentItem
import com.quarator.android.data.model.MWNavigationItem
import com.quarator.android.ui.views.FooterMenuItemView
import com.quarator.android.ui.views.SubmenuView
import com.quarator.tve.R
import events.FooterMenuItemSelectedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: the page of the chosen navigation item in R.id.fragment_container, the footer menu of the
 * navigation items the launch screen stored, and the submenu of an item's children. It is started by the launch
 * screen (with the deep-link target), by sign-in and by the offline modal (to open the downloads).
 */
class MainActivity : BaseActivity() {
    var openVideoPlayer = false
    var videoId: String? = null
    var streamPosition = 0
    var navSVPArguments: String? = null
    var openDownloads = false
    var brand: String? = null
    var seasonNumber = -1
    var channel: String? = null
    var category: String? = null

    lateinit var footerMenu: LinearLayout
    lateinit var submenu: SubmenuView
    /** The navigation item whose page is shown. */
    var currentPage: MWNavigationItem? = null
    /** The footer item of the shown page. */
    var pageOwner: FooterMenuItemView? = null
    /** The footer item whose children the submenu shows. */
    var submenuOwner: FooterMenuItemView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openVideoPlayer = intent.getBooleanExtra(EXTRA_OPEN_VIDEO_PLAYER, false)
        videoId = intent.getStringExtra(EXTRA_VIDEO_ID)
        streamPosition = intent.getIntExtra(EXTRA_STREAM_POSITION, 0)
        navSVPArguments = intent.getStringExtra(EXTRA_NAV_SVP_ARGUMENTS)
        openDownloads = intent.getBooleanExtra(EXTRA_OPEN_DOWNLOADS, false)
        brand = intent.getStringExtra(EXTRA_BRAND)
        seasonNumber = intent.getIntExtra(EXTRA_SEASON_NUMBER, -1)
        channel = intent.getStringExtra(EXTRA_CHANNEL)
        category = intent.getStringExtra(EXTRA_CATEGORY)

        setContentView(R.layout.main_screen)
        footerMenu = findViewById(R.id.footer_menu)
        submenu = findViewById(R.id.submenu)
        submenu.binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.settings_button).setOnClickListener { openSettings(false) }
        findViewById<View>(R.id.retry_button).setOnClickListener(MultiClickListener(this, 0))

        for (navigationItem in AppPreferences.navigationItems) {
            val itemView = FooterMenuItemView(this, null)
            itemView.id = View.generateViewId()
            itemView.navigationItem = navigationItem
            itemView.binding.label.text = navigationItem.name
            navigationItem.image?.url?.let { if (it.isNotEmpty()) app.util2.AppUtils.loadImage(itemView.binding.icon, it) }
            itemView.setButtonState(ItemState.UNSELECTED)
            footerMenu.addView(itemView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }

        // The start page: the downloads, a deep-linked channel or category, or the first footer item; a deep-linked
        // brand opens its series over it.
        val savedPage = savedInstanceState?.getString(STATE_CURRENT_PAGE)
        when {
            savedPage != null -> showPage(findNavigationItem(savedPage) ?: MWNavigationItem(target = savedPage))
            openDownloads -> showPage(footerItems().firstOrNull { it.navigationItem?.target == DOWNLOADS }?.navigationItem
                ?: MWNavigationItem(target = DOWNLOADS))
            !channel.isNullOrEmpty() -> showPage(findNavigationItem("/channel/$channel") ?: MWNavigationItem(target = "/channel/$channel"))
            !category.isNullOrEmpty() -> showPage(findNavigationItem("/category/$category") ?: MWNavigationItem(target = "/category/$category"))
            else -> footerItems().firstOrNull()?.navigationItem?.let { showPage(it) }
        }
        if (savedInstanceState == null && !brand.isNullOrEmpty()) {
            openDetailScreen(MWContentItem(typeName = "Series", id = "/brand/$brand"), seasonNumber)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentPage?.target?.let { outState.putString(STATE_CURRENT_PAGE, it) }
    }

    fun footerItems(): List<FooterMenuItemView> =
        (0 until footerMenu.childCount).map { footerMenu.getChildAt(it) }.filterIsInstance<FooterMenuItemView>()

    /** The navigation item (a footer item or a child of one) with this target. */
    private fun findNavigationItem(target: String): MWNavigationItem? =
        AppPreferences.navigationItems.flatMap { listOf(it) + it.children.orEmpty() }.firstOrNull { it.target == target }

    /** Shows the page of a navigation item and selects its footer item (by default the first that holds it). */
    fun showPage(navigationItem: MWNavigationItem, owner: FooterMenuItemView? = footerItems().firstOrNull {
        it.navigationItem == navigationItem || it.navigationItem?.children.orEmpty().contains(navigationItem)
    }) {
        currentPage = navigationItem
        pageOwner = owner
        findViewById<View>(R.id.retry_button).visibility = View.GONE
        selectFooterItem(owner)
        // The page view (sent again when a details screen over it is left).
        navigationItem.id?.let { EchoTracker.INSTANCE.onPageSelected(it) }
        when (navigationItem.target) {
            SEARCH -> replacePage(SearchFragment())
            DOWNLOADS -> AppUtils.runInBackground(object : ListCallback {
                override fun onResult(result: Any?) {
                    if (currentPage != navigationItem || isFinishing) return
                    replacePage(if ((result as List<*>?).isNullOrEmpty()) EmptyDownloadsFragment() else MyDownloadsFragment())
                }
            })
            else -> replacePage(ContentFragment.newInstance(navigationItem.target))
        }
    }

    private fun selectFooterItem(owner: FooterMenuItemView?) {
        for (itemView in footerItems()) {
            itemView.setButtonState(if (itemView == owner) ItemState.SELECTED else ItemState.UNSELECTED)
        }
    }

    private fun replacePage(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }

    /** A footer item was tapped: an item with children opens their submenu, any other shows its page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFooterMenuItemSelectedEvent(event: FooterMenuItemSelectedEvent) {
        val navigationItem = event.navigationItem ?: return
        val children = navigationItem.children
        if (children.isNullOrEmpty()) {
            submenu.hide()
            showPage(navigationItem, findViewById(event.viewId))
        } else {
            submenuOwner = findViewById(event.viewId)
            submenuOwner?.setButtonState(ItemState.HIGHLIGHTED)
            submenu.binding.recyclerView.adapter = SubmenuAdapter(children, currentPage?.takeIf { it in children })
            submenu.visibility = View.VISIBLE
        }
    }

    /** A submenu entry was chosen: its page is shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationEvent(event: NavigationEvent) {
        submenu.hide()
        showPage(event.item, submenuOwner)
    }

    /** Back closes an open submenu, then goes from any other page to the first footer item's, then leaves. */
    override fun onBackPressed() {
        val first = footerItems().firstOrNull()?.navigationItem
        if (submenu.visibility == View.VISIBLE) {
            submenu.hide()
            selectFooterItem(pageOwner)
        } else if (first != null && currentPage != first) {
            showPage(first)
        } else {
            super.onBackPressed()
        }
    }

    /** Loads the shown page again (the error and offline retry). */
    fun reloadContent() {
        val page = currentPage ?: footerItems().firstOrNull()?.navigationItem
        if (page != null) showPage(page) else recreate()
    }

    companion object {
        const val EXTRA_OPEN_VIDEO_PLAYER = "openVideoPlayer"
        const val EXTRA_VIDEO_ID = "videoId"
        const val EXTRA_STREAM_POSITION = "streamPosition"
        const val EXTRA_NAV_SVP_ARGUMENTS = "navSVPArguments"
        const val EXTRA_OPEN_DOWNLOADS = "openDownloads"
        const val EXTRA_BRAND = "brand"
        const val EXTRA_SEASON_NUMBER = "seasonNumber"
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_CATEGORY = "category"
        const val SEARCH = "/search"
        const val DOWNLOADS = "/downloads"
        private const val STATE_CURRENT_PAGE = "currentPage"

        /**
         * The intent that opens the main screen. Each set bit of [defaults] (bit 0 for the context, bit 1 for
         * openVideoPlayer, and so on) leaves that value at its default: false, null, 0, null, false, null,
         * -1 (no season), null, null.
         */
        fun createIntent(
            context: Context, openVideoPlayer: Boolean, videoId: String?, streamPosition: Int,
            navSVPArguments: String?, openDownloads: Boolean, brand: String?, seasonNumber: Int,
            channel: String?, category: String?, defaults: Int
        ): Intent {
            fun given(bit: Int) = defaults and (1 shl bit) == 0
            return Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_OPEN_VIDEO_PLAYER, given(1) && openVideoPlayer)
                .putExtra(EXTRA_VIDEO_ID, if (given(2)) videoId else null)
                .putExtra(EXTRA_STREAM_POSITION, if (given(3)) streamPosition else 0)
                .putExtra(EXTRA_NAV_SVP_ARGUMENTS, if (given(4)) navSVPArguments else null)
                .putExtra(EXTRA_OPEN_DOWNLOADS, given(5) && openDownloads)
                .putExtra(EXTRA_BRAND, if (given(6)) brand else null)
                .putExtra(EXTRA_SEASON_NUMBER, if (given(7)) seasonNumber else -1)
                .putExtra(EXTRA_CHANNEL, if (given(8)) channel else null)
                .putExtra(EXTRA_CATEGORY, if (given(9)) category else null)
        }
    }
}
