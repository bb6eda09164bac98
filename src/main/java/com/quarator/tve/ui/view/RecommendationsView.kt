/*
 * Hosts a recommendations carousel and turns item clicks from the event bus into navigation.
 * Assigning component forwards it to the inner carousel and rebuilds it. showAndResetCarousel then
 * shows the view, stores the analytics manager and sets the adapter back to position 0. While the
 * view is attached, onItemClickEvent tracks each click and then opens details or playback by type.
 */
package com.quarator.tve.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.quarator.tve.R
import com.quarator.tve.ui.activity.details.DetailsActivity
import com.quarator.tve.ui.activity.player.PlayerActivity
import components.CarouselComponent
import ids.ViewIds
import analytics.AnalyticsManager
import playback.PlaybackHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import events.ItemClickEvent
import carousel.CarouselAdapter
import logging.Logger

class RecommendationsView @JvmOverloads constructor(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {

    var component: CarouselComponent? = null
        set(value) {
            field = value
            findViewById<RecommendationsCarouselView>(ViewIds.recommendationsCarousel).let {
                it.component = value
                it.updateCarousel()
            }
        }

    /**
     * onItemClickEvent reads this property, so showAndResetCarousel must run before any click
     * event arrives.
     */
    lateinit var analyticsEventManager: AnalyticsManager

    init {
        View.inflate(context, R.layout.recommendations_view, this)
    }

    fun showAndResetCarousel(analyticsEventManager: AnalyticsManager) {
        this.visibility = View.VISIBLE
        this.analyticsEventManager = analyticsEventManager
        (findViewById<RecommendationsCarouselView>(ViewIds.recommendationsCarousel).findViewById<RecyclerView>(ViewIds.carouselRecyclerView).adapter as? CarouselAdapter)
            ?.setPosition(0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids registering twice when the view is reattached, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemClickEvent(event: ItemClickEvent) {
        Logger.log("ItemClickEvent received with typename = " + event.item.typeName)

        analyticsEventManager.trackClick(event.item, event.section, event.position, event.label)

        // handle the click based on typeName
        when (event.item.typeName) {

            // launch details for series view
            "Series" -> {
                // A missing id is passed as an empty string, so the launch still happens.
                context.startActivity(DetailsActivity.createIntent(context, event.item.id ?: "", null, null))
            }

            // launch details of the series at this season
            "Season" -> {
                // The series id goes in as the first id and the season's own id as the second.
                context.startActivity(DetailsActivity.createIntent(context, event.item.seriesId ?: "", event.item.id, null))
            }

            // play the episode
            "Episode" -> {
                //play the item
                if (!event.item.id.isNullOrEmpty() && context is PlaybackHost) {
                    (context as? PlaybackHost)?.startPlayback(event.item)
                }
            }
            else -> {}
        }
        // The player closes after every event, including unknown types that start nothing.
        if (context is PlayerActivity) {
            (context as PlayerActivity).closePlayer()
        }
    }
}
