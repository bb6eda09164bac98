/*
 * Runs a debounced search as the user types and shows the matches in a grid of carousel tiles.
 * Each text change cancels any queued SearchRunnable and any unfinished presenter subscription. It
 * then queues a new SearchRunnable 500 ms later, but only when the query has at least 3
 * characters. The SearchPresenter, created in onViewCreated, reports back through showResults and
 * showNoResults, which switch between the grid and the empty-text view and hide the host's
 * progress dialog. Column count and tile width are fixed when the view is created, and
 * GridSpacingDecoration spaces the grid using that same column count.
 */
package app.ui

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActionClickListener
import app.activity.BaseActivity
import app.activity.GenericClickHandler
import app.databinding.DeviceIdResult
import logging.Logger
import app.menu.CarouselTileAdapter
import app.search.SearchResultsView
import app.search.SearchRunnable
import app.subscription.SearchPresenter
import app.util.AppUtils
import com.quarator.android.data.model.MWContentItem
import com.quarator.tve.R
import com.google.android.gms.cast.framework.CastButtonFactory

class SearchFragment : Fragment(), SearchResultsView {

    private val handler = Handler()
    /**
     * Last SearchRunnable posted to handler, kept so the next keystroke can remove it before it
     * runs.
     */
    private var pendingSearch: Runnable? = null
    /**
     * Tile width in pixels, computed in onViewCreated and passed to each CarouselTileAdapter; it
     * stays -1 until then.
     */
    private var itemWidth = -1
    /**
     * Assigned in onViewCreated; because it is lateinit, reading it before then throws.
     */
    lateinit var presenter: SearchPresenter
    private lateinit var binding: DeviceIdResult

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DeviceIdResult.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        presenter.run {
            // Only a subscription that is still running is cancelled and cleared; a finished one
            // is left in place.
            if (subscription?.isDone == false) {
                subscription?.cancel()
                subscription = null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = SearchPresenter(this)
        binding.toolbar.closeIcon.setOnClickListener(GenericClickHandler(this, 8))
        binding.toolbar.closeIconHitArea.setOnClickListener(ActionClickListener(this, 8))
        activity?.applicationContext?.also { applicationContext ->
            CastButtonFactory.setUpMediaRouteButton(applicationContext, binding.toolbar.chromecastIcon)
        }

        binding.searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            @SuppressLint("ClickableViewAccessibility")
            override fun afterTextChanged(s: Editable?) {
                // Removes the search queued by the previous keystroke, so only the latest text
                // gets searched.
                pendingSearch?.also { searchRunnable ->
                    handler.removeCallbacks(searchRunnable)
                }

                presenter.run {
                    // An unfinished presenter subscription from an earlier query is cancelled here
                    // too, though the field is not cleared.
                    if (subscription?.isDone == false) subscription?.cancel()
                }

                // Debounce: only search after typing pauses and with at least 3 characters
                if (s?.toString()?.length ?: -1 >= 3 && context != null) {
                    // A null Editable maps to length -1 and fails the check. For example, "ab"
                    // hides the views, while "abc" queues a search 500 ms later.
                    pendingSearch = SearchRunnable(this@SearchFragment, s, 2).also { searchRunnable ->
                        handler.postDelayed(searchRunnable, 500)
                    }
                } else {
                    // Short or empty queries hide both the grid and the empty-results message.
                    binding.resultsGrid.visibility = View.GONE
                    binding.emptyResultsText.visibility = View.GONE
                }
            }
        })

        val isTablet = AppUtils.run { view.context.isTablet() }
        // Column count; it is also handed to GridSpacingDecoration so its column and first-row
        // checks match the layout.
        val spanCount = if (isTablet) 4 else 2
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        binding.resultsGrid.layoutManager = gridLayoutManager
        binding.resultsGrid.addItemDecoration(GridSpacingDecoration(spanCount, this@SearchFragment))
        // Tile width as a share of the screen width in dp. A 400 dp phone gives 400 × 0.468 =
        // 187.2 dp per tile, and an 800 dp tablet gives 800 × 0.23 = 184 dp.
        val itemTileWidth = (resources.configuration.screenWidthDp * (if (isTablet) 0.23 else 0.468))
        Logger.instance().debug("Setting grid itemWidth to $itemTileWidth. ScreenWidth = ${resources.configuration.screenWidthDp}")
        // Converted to pixels and truncated to Int; showResults passes this value to every adapter
        // it creates.
        this.itemWidth = AppUtils.run { view.context.dpToPx(itemTileWidth.toFloat()) }.toInt()
    }

    override fun showNoResults(query: String) {
        // The query is inserted into the search_empty_text string resource.
        binding.emptyResultsText.text = getString(R.string.search_empty_text, query)
        binding.emptyResultsText.visibility = View.VISIBLE
        binding.resultsGrid.visibility = View.GONE
        (activity as? BaseActivity)?.showProgressDialog(false)
    }

    override fun showResults(results: MutableList<MWContentItem>) {
        // An empty list changes no views; the method then only hides the progress dialog.
        if (results.isNotEmpty()) {
            // Search tiles show their series (showSeries); the mask (8|16|32) keeps the other defaults.
            binding.resultsGrid.adapter = CarouselTileAdapter(results, itemWidth, true, null, 0, false, 0x38)
            binding.resultsGrid.visibility = View.VISIBLE
            binding.emptyResultsText.visibility = View.GONE
        }
        (activity as? BaseActivity)?.showProgressDialog(false)
    }

    /**
     * Reads its dimensions through the fragment's resources, so the fragment must be attached
     * whenever layout runs.
     */
    class GridSpacingDecoration(private val spanCount: Int, private val fragment: SearchFragment) :
        RecyclerView.ItemDecoration() {
        /**
         * With spanCount 2, positions 0, 2 and 4 get right spacing, while 1, 3 and 5 in the last
         * column get none. Positions 0 and 1 also form the first row and receive the top offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // No right spacing for the last column
            when (((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition + 1) % spanCount) {
                0 -> {
                }
                else -> {
                    outRect.right = fragment.resources.getDimension(R.dimen.grid_horizontal_spacing).toInt()
                }
            }

            // Every tile, in every row, gets the vertical spacing below it.
            outRect.bottom = fragment.resources.getDimension(R.dimen.grid_vertical_spacing).toInt()
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // Only positions 0 to spanCount - 1, the first row, receive
            // search_results_offset_padding above them.
            if (itemPosition < spanCount) {
                outRect.top = fragment.resources.getDimension(R.dimen.search_results_offset_padding).toInt()
            }
        }
    }
}
