/*
 * Tiles are plain TextViews built in code rather than inflated, each sized from one dimension
 * resource. The adapter remembers the RecyclerView it is attached to so that setPosition can
 * scroll it.
 */
package carousel

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quarator.tve.R
import com.quarator.tve.domain.model.MWContentItem
import events.ItemClickEvent
import org.greenrobot.eventbus.EventBus

/**
 * A row of content tiles, each showing its item's tile title; choosing a tile posts an [ItemClickEvent] with the
 * row's title as its section.
 */
class CarouselAdapter(
    private val items: List<MWContentItem>,
    private val hasPromoCarouselContextMenu: Boolean,
    private val carouselTitle: String?,
    private val position: Int
) : RecyclerView.Adapter<CarouselAdapter.TileHolder>() {

    /**
     * Set only between attach and detach. While it is null, setPosition does nothing.
     */
    private var recyclerView: RecyclerView? = null

    class TileHolder(val tile: TextView) : RecyclerView.ViewHolder(tile)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** Scrolls the row to the tile at [position]. */
    fun setPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
        val size = parent.resources.getDimensionPixelSize(R.dimen.dimen_100_dp)
        return TileHolder(TextView(parent.context).apply {
            // Taking dimen_100_dp as d, each tile is 2d wide by d high with a d/8 end margin. At
            // 100 px that is 200 by 100 px with a 12 px gap, because integer division drops the
            // half.
            layoutParams = RecyclerView.LayoutParams(size * 2, size).apply { marginEnd = size / 8 }
            gravity = Gravity.CENTER
            // Focusable so that key navigation can reach the tile, and clickable so that selecting
            // it fires the listener set in onBindViewHolder.
            isFocusable = true
            isClickable = true
            setTextColor(ContextCompat.getColor(parent.context, R.color.tv_text))
            setBackgroundColor(ContextCompat.getColor(parent.context, R.color.tv_hero))
        })
    }

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val item = items[position]
        // Falls back to the item's name when the tile or its title is null. An empty title is
        // still used as is.
        val label = item.tile?.title ?: item.name
        holder.tile.text = label
        holder.tile.setOnClickListener {
            // adapterPosition is read when the tile is clicked, not when it is bound, so it
            // reflects later moves. It is -1 (NO_POSITION) if the holder has been removed.
            EventBus.getDefault().post(ItemClickEvent(item, carouselTitle, holder.adapterPosition, label))
        }
    }

    override fun getItemCount(): Int = items.size
}
