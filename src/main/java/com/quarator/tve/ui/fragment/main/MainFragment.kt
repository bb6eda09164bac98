/*
 * Builds a Leanback browse screen whose header column lists navigation items and whose right pane
 * holds a fragment created for each row. After injection in onAttach, onActivityCreated sets up
 * the background, the header presenters, the click and transition listeners, and the global-search
 * query, then registers the row fragment factory and starts the presenter. The presenter drives
 * the screen back through the MainPresenter callbacks: showNavigationItems and showRows replace
 * the adapter, onPositionChanged moves the selection, and getNavigationItems subscribes to the
 * navigation service on the main thread. The header width and the content margin switch between an
 * extended and a minimized layout when headers open or close, and again on resume.
 */
package com.quarator.tve.ui.fragment.main

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DividerPresenter
import androidx.leanback.widget.DividerRow
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Row
import androidx.leanback.widget.ScaleFrameLayout
import androidx.leanback.widget.SectionRow
import androidx.lifecycle.lifecycleScope
import com.quarator.tve.R
import com.quarator.tve.domain.model.NavigationItem
import com.quarator.tve.ui.activity.settings.SettingsActivity
import content.ContentFragment
import dagger.android.support.AndroidSupportInjection
import headers.HeaderFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.launch
import javax.inject.Inject
import mainscreen.MainPresenter
import mainscreen.MainPresenterImpl
import menu.MinimizedNavigationPresenter
import menu.NavigationPresenter
import navigation.NavigationService
import rows.NavigationItemWrapper
import rows.SubItemsRow
import search.SearchFragment
import timber.log.Timber

class MainFragment : BrowseSupportFragment(), MainPresenter {

    /**
     * Creates the content fragment for each PageRow. The query given at construction reaches only
     * the first non-search ContentFragment and is then cleared. For example, with "abc" the first
     * content row gets "abc" and every later row gets no query.
     */
    class NavigationRowFactory(private var globalSearchIntentData: String) : BrowseSupportFragment.FragmentFactory<Fragment>() {

        private var currentFragment: Fragment? = null

        override fun createFragment(row: Any?): Fragment {
            // Assumes each row is a Row whose header item is a NavigationItem; any other type
            // throws ClassCastException.
            val navigationItem = (row as Row).headerItem as NavigationItem
            if (navigationItem.target == "/search") {
                currentFragment = SearchFragment()
            } else if(globalSearchIntentData.isNotEmpty()){
                currentFragment = ContentFragment.newInstance(navigationItem, globalSearchIntentData)
                // The search data is handed over only once
                globalSearchIntentData = ""
            }else{
                currentFragment = ContentFragment.newInstance(navigationItem)
            }
            // Every branch above assigns currentFragment, so the !! cannot fail here.
            return currentFragment!!
        }
    }

    @Inject
    lateinit var presenter: MainPresenterImpl

    @Inject
    lateinit var navigationPresenter: NavigationPresenter

    @Inject
    lateinit var minimizedNavigationPresenter: MinimizedNavigationPresenter

    /**
     * Holds the last path segment of a global-search intent and stays empty when the activity was
     * started with any other action.
     */
    private var globalSearchData: String = ""

    private fun configureBackground() {
        brandColor = ContextCompat.getColor(requireContext(), R.color.headerBackgroundColor)
        val backgroundManager = BackgroundManager.getInstance(activity)
        backgroundManager.attach(activity?.window)
        backgroundManager.setDrawable(null)
        backgroundManager.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
    }

    private fun setupPresenterSelector() {

        headersState = HEADERS_ENABLED
        // With headers enabled and the back transition on, Back returns focus from the content to
        // the header column.
        isHeadersTransitionOnBackEnabled = true

        // ClassPresenterSelector looks up the row's class and then its superclasses, so any Row
        // subclass without its own entry falls back to navigationPresenter, while wrapped items
        // get the minimized presenter.
        setHeaderPresenterSelector(ClassPresenterSelector()
                .addClassPresenter(DividerRow::class.java, DividerPresenter())
                .addClassPresenter(SectionRow::class.java, navigationPresenter)
                .addClassPresenter(Row::class.java, navigationPresenter)
                .addClassPresenter(NavigationItemWrapper::class.java, minimizedNavigationPresenter))
    }

    private fun readGlobalSearchIntent() {
        val intent = requireActivity().intent
        val action = intent.action
        // The comparison ignores case, and a null action simply does not match.
        if(getString(R.string.global_search).equals(action, ignoreCase = true)) {
            val query = intent.data
            // When the action matches, the intent must carry data, otherwise the !! throws.
            globalSearchData = query!!.lastPathSegment.toString()
        }
    }

    private fun setupHeaderListeners() {
        headersSupportFragment.setOnHeaderClickedListener { _, row ->
            val currentNavigationItemAdapter = adapter as ArrayObjectAdapter
            // Each adapter entry is cast to Row, so this holds only while the adapter was set by
            // showRows; showNavigationItems stores NavigationItemWrapper instead.
            val navigationItems =  currentNavigationItemAdapter.unmodifiableList<Row>().map { it.headerItem as NavigationItem }
            val selectedItem = row.headerItem as NavigationItem
            presenter.updateNavigationItems(navigationItems, selectedItem)
        }
        headersSupportFragment.setOnHeaderViewSelectedListener { _, row -> Timber.d("headerViewSelected, row = $row") }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        configureBackground()
        setupPresenterSelector()
        setupHeaderListeners()
        setupHeaderStateListener()

        // Must run before the factory is registered, because the factory copies the query when it
        // is constructed.
        readGlobalSearchIntent()
        mainFragmentRegistry.registerFragment(PageRow::class.java, NavigationRowFactory(globalSearchData))

        // Started last so that its callbacks reach a fragment whose presenters, listeners and
        // factory are already in place.
        presenter.start()
    }

    override fun onAttach(context: Context) {
        // Injection precedes super.onAttach so the lateinit presenters are set before any later
        // callback reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onPositionChanged(position: Int) {
        selectedPosition = position
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the header width and content margin to match the current header visibility
        // whenever the screen returns.
        updateMenuWidth(isShowingHeaders)
    }

    private fun setupHeaderStateListener() {
        setBrowseTransitionListener(object : BrowseSupportFragment.BrowseTransitionListener() {
            override fun onHeadersTransitionStart(isMenuOpened: Boolean) {
                super.onHeadersTransitionStart(isMenuOpened)
                updateMenuWidth(isMenuOpened)
                if (isMenuOpened) {
                    presenter.onHeadersShown()
                } else {
                    // The current selection goes with the hide event, so the presenter knows which
                    // item was active.
                    presenter.onHeadersHidden(selectedPosition)
                }
            }

            override fun onHeadersTransitionStop(headersRemoved: Boolean) {
                super.onHeadersTransitionStop(headersRemoved)
                // HeaderFragment is notified only when the transition ends with the headers still
                // in place.
                if (!headersRemoved) {
                    (headersSupportFragment as HeaderFragment).onHeadersCollapsed()
                }

            }
        })
    }

    override fun showNavigationItems(navigationItems: List<NavigationItem>) {
        // Items are wrapped so the selector resolves them to minimizedNavigationPresenter.
        val adapter = ArrayObjectAdapter(minimizedNavigationPresenter)
        adapter.addAll(0, navigationItems.map { NavigationItemWrapper(it) })
        setAdapter(adapter)
    }

    override fun openSettings() {
        val intent = SettingsActivity.createIntent(requireContext())
        startActivity(intent)
    }

    override fun showRows(navigationItems: List<NavigationItem>, selectedPosition: Int?) {
        val adapter = ArrayObjectAdapter(navigationPresenter)
        // Items with sub-items become SubItemsRow; the rest become PageRow, which the registered
        // factory turns into content fragments.
        adapter.addAll(0, navigationItems.map { if(it.hasSubItems) SubItemsRow(it) else PageRow(it) })
        setAdapter(adapter)
        selectedPosition?.let {
            // An out-of-range position leaves the selection unchanged. For example, 5 with 3 items
            // returns after the adapter is already set.
            if(it < 0 || it >= navigationItems.size) return
            headersSupportFragment.setSelectedPosition(it)
        }
    }

    private fun updateMenuWidth(extended: Boolean) {
        val headersView = headersSupportFragment.view
        // Requires the headers view to exist; a null view makes this cast throw.
        val params = headersView?.layoutParams as ViewGroup.MarginLayoutParams
        val width =  if (extended) resources.getDimension(R.dimen.lb_browse_headers_width)
                    else  resources.getDimension(R.dimen.minimized_menu_width)
        params.width = width.toInt()
        headersView.layoutParams = params

        val scaleFrame = view?.findViewById<ScaleFrameLayout>(R.id.scale_frame)
        val scaledFrameParams = scaleFrame?.layoutParams as ViewGroup.MarginLayoutParams
        // The extended menu uses the standard Leanback start margin; the minimized menu uses
        // expanded_browse_margin_start.
        scaledFrameParams.marginStart = if (extended) resources.getDimension(R.dimen.lb_browse_rows_margin_start).toInt()
        else resources.getDimension(R.dimen.expanded_browse_margin_start).toInt()
        scaleFrame.layoutParams = scaledFrameParams
    }

    override fun getHeaderIconRes(): Int? = R.drawable.ic_settings_grey

    override fun getMenuTitle(): String = getString(R.string.menu_settings)

    override fun getNavigationItems(navigationService: NavigationService, disposables: CompositeDisposable) {
        // The subscription is added to the caller's CompositeDisposable, so the caller decides
        // when it is disposed; errors are only logged.
        lifecycleScope.launch {
            navigationService.getNavigationItems()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({presenter.presentNavigationItems(it)}, {Timber.d(it)})
                    .addTo(disposables)
        }
    }

    /**
     * Supplies the HeaderFragment that the transition listener casts headersSupportFragment to.
     */
    override fun onCreateHeadersSupportFragment() = HeaderFragment()
}
