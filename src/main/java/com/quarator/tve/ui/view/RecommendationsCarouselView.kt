/*
 * Renders a titled horizontal carousel. Callers set component and carouselPosition, then call
 * updateCarousel, which rebuilds the layout manager and adapter from the component's items.
 */
package com.quarator.tve.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarator.tve.R
import components.CarouselComponent
import ids.ViewIds
import carousel.CarouselAdapter

class RecommendationsCarouselView @JvmOverloads constructor(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {
    init {
        View.inflate(context, R.layout.carousel_view, this)
    }

    var component: CarouselComponent? = null

    /**
     * This value is read only when updateCarousel builds the adapter, so it must be set before
     * that call.
     */
    var carouselPosition: Int = 0
    fun updateCarousel() {

        findViewById<TextView>(ViewIds.carouselTitle).text = component?.title

        val items = component?.content?.items?.list
        // With no items the title is still updated, but any earlier layout manager and adapter
        // stay in place and keep their cards.
        if (items.isNullOrEmpty()) {
            return
        }

        val layoutManager = LinearLayoutManager(context)

        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(ViewIds.carouselRecyclerView).let {
            it.layoutManager = layoutManager

            // updateCarousel runs for each new component: the spacing is added once.
            if (it.itemDecorationCount == 0) it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Each item gets spacing on its right side only, taken from the dimension
                    // resource.
                    outRect.right = resources.getDimension(R.dimen.carousel_recycler_view_item_spacing).toInt()
                }
            })

            // The context menu flag is true only when the component type is exactly
            // "ContinueWatching".
            it.adapter = CarouselAdapter(items = items, hasPromoCarouselContextMenu = component?.type == "ContinueWatching", carouselTitle = component?.title, position = carouselPosition)
        }
    }
}
