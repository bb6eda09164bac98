/*
 * Builds a scrolling column of rows. It starts with an optional "now" header for the live item
 * passed in the arguments, then adds a title and a horizontal carousel for each component loaded.
 * A search query and the page's own components are fetched together and joined, search results
 * first. The loader event is posted before the load and again when it succeeds or fails.
 * `ContentMarginEvent` padding is heard while the fragment is started, because `TilesFragment`
 * registers it on the bus.
 */
package x3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import b3.NavigationService
import carousel.CarouselAdapter
import com.google.gson.Gson
import com.quarator.tve.R
import com.quarator.tve.domain.model.NavigationItem
import com.quarator.tve.domain.model.SubMenuLive
import components.CarouselComponent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import p2.ContentMarginEvent
import p2.ShowLoaderProgressEvent

/**
 * A navigation item's content page, read from the middleware: its components as titled rows of tiles. A channel's
 * live page first shows what the channel is on now; a search-result page first shows the search's results. The
 * loader shows while the page loads; choosing a tile opens its details.
 */
class NavigationFragment : TilesFragment() {

    /**
     * Must be set before `onViewCreated`; otherwise reading it throws.
     */
    lateinit var navigationService: NavigationService

    private var liveItem: SubMenuLive.LiveItem? = null
    private var searchQuery: String? = null
    /**
     * Remembered so that a `setExpanded` made before the view exists is applied in
     * `onViewCreated`.
     */
    private var expanded = false
    /**
     * Null outside the view's life, so `setExpanded` and `addHeader` do nothing then.
     */
    private var rows: LinearLayout? = null
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(requireContext()).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setExpanded(expanded)
        // Every factory puts this argument; without it `!!` throws.
        val navigationItem: NavigationItem = requireArguments().getParcelable(ARG_NAVIGATION_ITEM)!!
        // The live item travels through the arguments as a Gson JSON string and is parsed back
        // here; `newInstance` leaves it out.
        liveItem = requireArguments().getString(ARG_LIVE_ITEM)?.let { Gson().fromJson(it, SubMenuLive.LiveItem::class.java) }
        searchQuery = requireArguments().getString(ARG_SEARCH_QUERY)
        // Added before anything is loaded, so this header is always first; skipped when there is
        // no live item or no programme.
        liveItem?.programme?.let { addHeader(getString(R.string.tvmain_now, "${it.title} - ${it.episodeTitle}")) }
        // The results become one "Grid" component titled with the query. With no query, an empty
        // list still lets `zipWith` emit.
        val searchResults = searchQuery?.let { query ->
            navigationService.search(query).map { listOf(CarouselComponent(query, "Grid", CarouselComponent.Content(CarouselComponent.Items(it)))) }
        } ?: Single.just(emptyList())
        EventBus.getDefault().post(ShowLoaderProgressEvent(true))
        // `zipWith` waits for both calls. If either fails, no row is added and only the error
        // branch runs.
        searchResults.zipWith(navigationService.getScreen(navigationItem.target)) { found, page -> found + page }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ components ->
                components.forEach { addRow(it) }
                EventBus.getDefault().post(ShowLoaderProgressEvent(false))
            }, {
                Logger.error(it)
                EventBus.getDefault().post(ShowLoaderProgressEvent(false))
            })
            .addTo(disposables)
    }

    override fun onDestroyView() {
        // `clear` disposes the pending load, so its callback cannot add rows to a dead view, and
        // the container stays usable for a new view.
        disposables.clear()
        rows = null
        super.onDestroyView()
    }

    /** While the menu is expanded over the page, the page's tiles cannot take the focus. */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        rows?.descendantFocusability =
            if (expanded) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContentMarginEvent(event: ContentMarginEvent) {
        // Only the start padding changes; with no view this does nothing.
        view?.setPaddingRelative(event.margin, 0, 0, 0)
    }

    private fun addHeader(text: String) {
        rows?.addView(TextView(requireContext()).apply {
            this.text = text
            textSize = 20f
            // These values are pixels, not dp.
            setPadding(24, 16, 24, 8)
            setTextColor(ContextCompat.getColor(context, R.color.tv_text))
        })
    }

    private fun addRow(component: CarouselComponent) {
        val items = component.content?.items?.list.orEmpty()
        // A component with no items adds nothing, not even its title.
        if (items.isEmpty()) return
        addHeader(component.title ?: "")
        rows?.addView(RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = CarouselAdapter(
                items = items,
                hasPromoCarouselContextMenu = component.type == "ContinueWatching",
                carouselTitle = component.title,
                position = rows?.childCount ?: 0
            )
        })
    }

    companion object {
        private const val ARG_NAVIGATION_ITEM = "navigation_item"
        private const val ARG_LIVE_ITEM = "live_item"
        private const val ARG_SEARCH_QUERY = "search_query"

        fun newInstance(navigationItem: NavigationItem) = NavigationFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_NAVIGATION_ITEM, navigationItem) }
        }

        /**
         * Builds on `newInstance` and adds the JSON live item to the same arguments.
         */
        fun newLiveInstance(navigationItem: NavigationItem, liveItem: SubMenuLive.LiveItem) =
            newInstance(navigationItem).apply { requireArguments().putString(ARG_LIVE_ITEM, Gson().toJson(liveItem)) }

        /**
         * A search-result page also carries the live item, so both the "now" header and the search
         * row appear.
         */
        fun newSearchResultInstance(navigationItem: NavigationItem, liveItem: SubMenuLive.LiveItem, searchQuery: String) =
            newLiveInstance(navigationItem, liveItem).apply { requireArguments().putString(ARG_SEARCH_QUERY, searchQuery) }
    }
}
