/*
 * Loads a screen for the target string passed in its arguments and builds one view per screen
 * component inside a ConstraintLayout. onCreate makes a ScreenPresenter and reads the target,
 * onCreateView inflates the layout and binds its container, and onViewCreated starts the load with
 * the progress dialog shown. renderScreen and onError, the ContentView callbacks, both hide that
 * dialog again. renderScreen gives each built view an id of its index plus 999 and afterwards
 * chains those ids vertically with a ConstraintSet, so both steps must keep using the same id
 * range.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.activity.ActionClickListener
import app.activity.BaseActivity
import app.activity.DialogClickListener
import app.activity.GenericClickHandler
import app.activity.MultiClickListener
import app.binding.ContentBinding
import app.contract.ContentPresenter
import app.contract.ContentView
import logging.Logger
import app.menu.CarouselTileAdapter
import app.menu.ChannelHeaderView
import app.menu.GridSortView
import app.menu.GridSpacingDecoration
import app.menu.HotspotView
import app.subscription.ScreenPresenter
import app.util2.AppUtils
import com.quarator.android.data.model.MWComponent
import com.quarator.android.data.model.MWScreen
import com.quarator.android.ui.activities.DetailActivity
import com.quarator.android.ui.views.CarouselView
import com.quarator.tve.R

/**
 * Fragment that renders the components of the screen loaded for its target.
 */
public class ContentFragment : Fragment(), ContentView {
    lateinit var binding: ContentBinding
    lateinit var presenter: ContentPresenter
    @JvmField
    var target: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ScreenPresenter(this)
        // Null when the fragment was created without the newInstance arguments; onViewCreated then
        // logs an error instead of loading.
        target = arguments?.getString(ARG_TARGET)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = layoutInflater.inflate(R.layout.content_fragment, container, false)
        // A missing container view fails fast with a NullPointerException naming the resource, so
        // binding is never built around a null container.
        val contentContainer = AppUtils.findChildViewById(view, R.id.container) as ConstraintLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.container)
            )
        binding = ContentBinding(view as ConstraintLayout, contentContainer, 0)

        return binding.root
    }

    /**
     * Reports a failure by closing the progress dialog and by logging and toasting the message;
     * the toast is skipped when the fragment has no context.
     */
    override fun onError(message: String) {
        (activity as? BaseActivity)?.showProgressDialog(false)

        Logger.error(message)
        context?.run { Toast.makeText(this, message, Toast.LENGTH_LONG).show() }
        // the main screen offers to load the page again
        activity?.findViewById<View>(R.id.retry_button)?.visibility = View.VISIBLE
    }

    /**
     * Disposes the ScreenPresenter's subscription before the view goes away; other presenter types
     * are left alone.
     */
    override fun onDestroyView() {
        (presenter as? ScreenPresenter)?.disposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load the screen only when a target and a context are available
        if (!target.isNullOrEmpty() && context != null) {
            (activity as? BaseActivity)?.showProgressDialog(true)
            // target is known to be non-empty here from the check above.
            presenter.loadScreen(requireContext(), target!!)
        } else {
            Logger.error("Must supply target to ContentScreenFragment")
        }

        // Offset the content by the toolbar height inside DetailActivity
        if (activity is DetailActivity) {
            // The toolbar height is truncated to whole pixels and used both as the container's top
            // margin and as its bottom padding.
            val adjustValue = resources.getDimension(R.dimen.toolbar_height).toInt()

            ((binding.container as ConstraintLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = adjustValue
            }

            (binding.container as ConstraintLayout).setPaddingRelative(0, 0, 0, adjustValue)
        }
    }

    override fun renderScreen(screen: MWScreen) {
        (activity as? BaseActivity)?.showProgressDialog(false)

        // A null or empty component list is routed to onError, which also closes the progress
        // dialog.
        if (screen.components.isNullOrEmpty()) {
            onError("Screen components are null or empty")
            return
        }

        // Set the toolbar title if DetailActivity and the screen name is valid
        if (activity is DetailActivity && !screen.name.isNullOrEmpty()) {
            (activity as DetailActivity).findViewById<Toolbar>(R.id.toolbar)
                .findViewById<TextView>(R.id.title).text = screen.name
        }

        // Add header if we're dealing with a CHANNEL template
        if (screen.template == "CHANNEL") {
            // Prepends a Channel_Header component, so the header gets index 0, id 999, no top
            // margin and the top of the chain; the longer list also widens the id range scanned
            // below by one.
            screen.components = screen.components!!.toMutableList()
                .apply { add(0, MWComponent("Channel_Header")) }
        }

        // Each component's position becomes its view id (index + 999); a component is skipped,
        // like a continue, when the fragment has lost its context.
        screen.components!!.forEachIndexed { index, component ->
            if (context == null) { return@forEachIndexed }

            // Unknown type names yield null, so no view is added and that id stays unused.
            val child: View? = when (component.typeName) {
                "ContinueWatching", "Carousel" -> {
                    CarouselView(requireContext(), null).apply {
                        this.component = component
                        this.carouselPosition = index
                        refreshContent()
                    }
                }

                "Grid" -> {
                    GridSortView(requireContext()).apply {
                        this.component = component

                        binding.sortSelectionText.text = resources.getString(R.string.sort_a_z)
                        binding.sortOption2.text = resources.getString(R.string.sort_latest)
                        binding.sortOption3.text = resources.getString(R.string.sort_last_chance)
                        binding.sortBox.setOnClickListener(DialogClickListener(this, 14))
                        binding.sortSelectionText.setOnClickListener(MultiClickListener(this, 16))
                        binding.sortOption2.setOnClickListener(GenericClickHandler(this, 17))
                        binding.sortOption3.setOnClickListener(ActionClickListener(this, 16))

                        // Without items the grid keeps its sort labels and listeners but gets no
                        // layout manager or adapter; returning from apply still yields the view,
                        // so it is added to the container.
                        if (this.component?.collection?.items?.nodes.isNullOrEmpty()) {
                            return@apply
                        }


                        // Tablets get four columns and other devices two; the same check picks the
                        // share of the screen width used for each item below.
                        val columnCount = if (app.util.AppUtils.run { context.isTablet() }) 4 else 2
                        binding.grid.layoutManager = GridLayoutManager(context, columnCount)
                        binding.grid.addItemDecoration(
                            GridSpacingDecoration(
                                columnCount,
                                this
                            )
                        )
                        // For example a 360 dp wide phone gives 360 × 0.468 = 168.48 dp per item,
                        // and an 800 dp tablet gives 800 × 0.23 = 184 dp; the value is converted
                        // to pixels and truncated before it reaches the adapter.
                        itemWidth = (resources.configuration.screenWidthDp *
                                if (app.util.AppUtils.run { context.isTablet() }) 0.23 else 0.468) // Item width as a share of the screen width in dp

                        Logger.debug("Setting grid itemWidth to $itemWidth. ScreenWidth = ${resources.configuration.screenWidthDp}")

                        // Only the width and the fixed height are given; the mask (4|8|16) keeps the other defaults.
                        binding.grid.adapter = CarouselTileAdapter(
                            getSortedItems(),
                            app.util.AppUtils.run { context.dpToPx(itemWidth.toFloat()) }.toInt(),
                            false, null, 0, true, 0x1C
                        )
                    }
                }

                "Hero" -> {
                    HotspotView(requireContext()).apply {
                        this.component = component
                        // The hero shows only the first node; null or empty nodes end the apply
                        // early, leaving an unfilled HotspotView that is still added below.
                        val heroItem = component.collection?.items?.nodes?.let {
                            if (it.isEmpty()) {
                                Logger.error("HotspotView component does not have any items")
                                return@apply
                            } else {
                                it[0]
                            }
                        } ?: return@apply

                        // Episodes show their season's name as the header, other items their own
                        // name.
                        binding.header.text = if (heroItem.typeName == "Episode") {
                            heroItem.season?.name
                        } else {
                            heroItem.name
                        }

                        binding.subheader.text = heroItem.getMetadataString(context)
                        // A slide description takes precedence over the item's own description.
                        binding.description.text = heroItem.slide?.description ?: heroItem.description
                        heroItem.slide?.image?.url?.run {
                            if (isNotEmpty()) {
                                AppUtils.loadImage(binding.image, this)
                            }
                        }
                        binding.playButton.setOnClickListener(
                            DialogClickListener(
                                heroItem,
                                15
                            )
                        )
                        // Episodes hide the view-episodes button, though its listener is still
                        // set.
                        if (heroItem.typeName == "Episode") {
                            binding.viewEpisodesButton.visibility = View.GONE
                        }
                        binding.viewEpisodesButton.setOnClickListener(MultiClickListener(heroItem, 17))
                    }
                }

                "Channel_Header" -> {
                    ChannelHeaderView(requireContext()).apply {
                        // The header takes the screen's name, description field and tile image,
                        // loading the image only when its URL is non-empty.
                        binding.title.text = screen.name
                        binding.subtitle.text = screen.desciption
                        screen.tile?.image?.url?.run {
                            if (isNotEmpty()) {
                                AppUtils.loadImage(binding.logo, this@run)
                            }
                        }

                        // On tablets the title text is forced to white.
                        if (app.util.AppUtils.run { context.isTablet() }) {
                            binding.title.setTextColor(resources.getColor(android.R.color.white))
                        }
                    }
                }

                else -> {
                    Logger.error("Don't know how to process component with typeName = ${component.typeName}")
                    null
                }
            }

            child?.apply {
                // Ids follow the component index, not the count of added views, so a skipped
                // component leaves a gap in the id range.
                id = index + 999
                (binding.container as ConstraintLayout).addView(this)
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT

                // ConstraintLayout properties
                if (index > 0) {
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        // Spacing goes on every view except index 0; if index 0 was skipped, the
                        // first added view still carries a top margin.
                        it.topMargin = this@ContentFragment.resources
                            .getDimension(R.dimen.content_screen_component_spacing).toInt()
                    }
                }
            }
        }

        // Chain the components vertically and apply the ConstraintSet to the view
        val constraintSet = ConstraintSet().apply {
            // Cloning copies the container's current constraints for its children before the chain
            // is connected.
            clone(binding.container as ConstraintLayout)

            var previousId = ConstraintSet.PARENT_ID
            for (id in 999 until 999 + screen.components!!.size) {
                // Ids with no view, from skipped or unknown components, are passed over, so
                // previousId always names the last view actually added; with Carousel, an unknown
                // type and Grid, 1001 is pinned below 999.
                if ((binding.container as ConstraintLayout).findViewById<View>(id) == null) continue
                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                // Chains the views vertically: the first added view is pinned to the parent's top
                // and each later one to the bottom of the previous added view. With three
                // components, 1000 sits below 999 and 1001 below 1000.
                connect(
                    id,
                    ConstraintSet.TOP,
                    previousId,
                    if (previousId == ConstraintSet.PARENT_ID) ConstraintSet.TOP else ConstraintSet.BOTTOM
                )
                previousId = id
            }
        }

        // Applying writes the collected constraints into the children's layout params.
        constraintSet.applyTo(binding.container as ConstraintLayout)
    }

    companion object Factory {
        private const val ARG_TARGET = "arg_target"

        /**
         * Stores the target under ARG_TARGET for onCreate to read back; a null target is stored as
         * null and leads to the error logged in onViewCreated.
         */
        public fun newInstance(target: String?): ContentFragment {
            val args = Bundle().apply {
                putString(ARG_TARGET, target)
            }
            return ContentFragment().apply {
                arguments = args
            }
        }
    }
}
