/*
 * Builds its list in code as a vertical LinearLayout of focusable TextViews, one per sub-item, and
 * rebuilds it when the TV guide answers. The navigation item arrives through the arguments Bundle,
 * and newInstance sets the manager directly. tvGuideService must be injected by BaseFragment's
 * onAttach before onCreateView runs. The index in chosen ties the list to onItemClicked and
 * restoreFocus, and loading tells callers whether a guide fetch is still pending.
 */
package k4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import b3.TvGuideService
import com.quarator.tve.R
import com.quarator.tve.domain.model.NavigationItem
import com.quarator.tve.domain.model.SubMenuLive
import com.quarator.tve.domain.model.TvGuideChannelSchedule
import com.quarator.tve.ui.activity.details.DetailsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import logging.Logger
import mc.BaseFragment
import navigation.NavigationTypes.ItemType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A menu section's submenu: one entry per navigation sub-item, each taking the section's item type. The Live and
 * Channels submenus show what each channel is showing now (from the TV guide) and hand that live item on; choosing an
 * entry goes to the [SubMenuNavigationFragmentManager].
 */
class SubMenuNavigationFragment : BaseFragment() {

    lateinit var tvGuideService: TvGuideService

    private lateinit var navigationItem: NavigationItem
    /**
     * Only newInstance sets this, and it is not kept in the arguments. Every use is a safe call,
     * so with no manager a click does nothing.
     */
    private var manager: SubMenuNavigationFragmentManager? = null
    private val disposables = CompositeDisposable()
    private var subMenuLive: SubMenuLive? = null
    private var loading = false
    /**
     * Index of the last clicked entry, 0 until the first click. It indexes both the subMenuLive
     * items and the list's children, whose orders match.
     */
    private var chosen: Int = 0
    private var entries: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument throws here, so the fragment must be created through newInstance.
        navigationItem = requireArguments().getParcelable(ARG_NAVIGATION_ITEM)!!
        // Copies the section's type onto every sub-item, so handleLiveItem receives entries that
        // carry their section's type.
        navigationItem.subItems?.forEach { it.itemType = navigationItem.itemType }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list is drawn at once with plain names. For live sections it is drawn again after
        // the guide arrives.
        entries = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        showEntries()
        // Only the Live and Channels sections fetch the guide. The other sections keep plain names
        // and leave loading false.
        if (navigationItem.itemType == ItemType.BBC_LIVE_ITEM || navigationItem.itemType == ItemType.BBC_CHANNEL_ITEM) {
            loadLiveItems()
        }
        return entries!!
    }

    override fun onDestroyView() {
        // Disposing the pending guide request stops its callback from rebuilding a view that is
        // gone. Nulling entries makes showEntries and restoreFocus do nothing until the next
        // onCreateView.
        disposables.clear()
        entries = null
        super.onDestroyView()
    }

    /**
     * The chosen live entry's programme: opens its season's page at its episode, from which it plays (after the
     * page's entitlement check); the submenu closes.
     */
    fun onItemClicked() {
        // Returns quietly if the guide has not loaded, if chosen has no live item, or if that
        // channel has nothing on now.
        val programme = subMenuLive?.items?.getOrNull(chosen)?.programme ?: return
        manager?.shouldHideBackdrop(false)
        // The second argument drops the last path segment of the content id: for example "s/1/e3"
        // gives "s/1", and an id without '/' is passed whole.
        startActivity(
            DetailsActivity.createIntent(
                requireContext(), programme.seriesId ?: "", programme.contentId?.substringBeforeLast('/'),
                programme.contentId
            )
        )
    }

    /** The submenu has one level: there is nothing inside it to go back to. */
    fun canNavigateBack(): Boolean = false

    fun navigateBack() {}

    /** Puts the focus back on the entry last chosen. */
    fun restoreFocus() {
        // Does nothing if the view is gone or the index is past the last child.
        entries?.getChildAt(chosen)?.requestFocus()
    }

    fun isLoading(): Boolean = loading

    private fun loadLiveItems() {
        // Stays true until the request succeeds or fails; both paths reset it on the main thread.
        loading = true
        val now = Date()
        // The schedule is requested for today's date, formatted with the guide's date pattern in
        // the US locale so the key does not depend on the device language.
        tvGuideService.getChannelSchedule(SimpleDateFormat(TvGuideChannelSchedule.SELECTED_DATE_FORMAT, Locale.US).format(now))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ guide ->
                loading = false
                subMenuLive = SubMenuLive(navigationItem.subItems.orEmpty().map { entry ->
                    val channel = entry.target.substringAfterLast('/')
                    // A channel missing from the guide yields a null schedule, which leaves that
                    // entry without a programme.
                    val schedule = guide.firstOrNull { it.channel == channel }
                    // The same now that formed the request is used to pick the programme airing at
                    // that moment; if none is on, the programme is null.
                    SubMenuLive.LiveItem(channel, entry.itemName, schedule?.schedules?.firstOrNull { it.isOnAt(now) })
                })
                showEntries()
            }, {
                loading = false
                Logger.error(it)
            })
            .addTo(disposables)
    }

    private fun showEntries() {
        val list = entries ?: return
        // Clears the old rows first, so the rebuild after loading replaces entries instead of
        // appending a second set.
        list.removeAllViews()
        navigationItem.subItems.orEmpty().forEachIndexed { index, entry ->
            val liveItem = subMenuLive?.items?.getOrNull(index)
            list.addView(TextView(requireContext()).apply {
                // With a current programme title the entry shows two lines, for example "One" then
                // the now-showing text. Otherwise it shows the name alone.
                text = liveItem?.programme?.title?.let { entry.itemName + "\n" + getString(R.string.tvmain_now, it) }
                    ?: entry.itemName
                isFocusable = true
                isClickable = true
                // These padding values are in pixels, not dp.
                setPadding(24, 16, 24, 16)
                setTextColor(ContextCompat.getColor(context, R.color.tv_text))
                setOnClickListener {
                    // The index is recorded before handing off, so onItemClicked and restoreFocus
                    // use this entry.
                    chosen = index
                    manager?.handleLiveItem(entry, liveItem)
                }
            })
        }
    }

    companion object {
        private const val ARG_NAVIGATION_ITEM = "navigation_item"

        fun newInstance(navigationItem: NavigationItem, manager: SubMenuNavigationFragmentManager) =
            SubMenuNavigationFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_NAVIGATION_ITEM, navigationItem) }
                this.manager = manager
            }
    }
}
