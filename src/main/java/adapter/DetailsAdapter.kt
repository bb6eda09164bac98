/*
 * Flattens the header, the seasons, the loaded episodes and an optional "more" marker into one row
 * list, and rebuilds it after each setSeasons or setEpisodes call. Rows are told apart by their
 * runtime type. The header and episodes get their own layouts, while seasons and "more" share a
 * plain text layout. Clicks go to the Listener. A season click also records the new selection
 * locally, but rows are rebuilt only when the caller next sets data.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarator.tve.R
import com.quarator.tve.domain.model.Episode
import com.quarator.tve.domain.model.Season
import core.ImageManager
import utils.DateUtils

/**
 * The series page's rows: the series header, one row per season (the chosen one marked), the chosen season's
 * episodes, and "more" while the season holds more episodes than are shown.
 */
class DetailsAdapter(
    private val imageManager: ImageManager,
    private val dateUtils: DateUtils,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onSeasonSelected(season: Season)
        fun onMoreSelected()
        fun onEpisodeSelected(episode: Episode)
    }

    private class Header(
        val title: String, val metadata: String, val description: String, val imageUrl: String,
        val channelImageUrl: String
    )

    private object More

    /**
     * Stays null until setSeasons is first called, so the header row appears only after that.
     */
    private var header: Header? = null
    private var seasons: List<Season> = emptyList()
    /**
     * An index into seasons, not an id. If it is null or out of range, no season counts as chosen
     * and no "more" row is added.
     */
    private var selectedSeason: Int? = null
    private var episodes: List<Episode> = emptyList()
    /**
     * An index into episodes that drives only the highlight. Episode clicks never change it.
     */
    private var selectedEpisode: Int? = null
    /**
     * Rebuilt by update from the fields above. Every position the binding methods receive indexes
     * this list.
     */
    private var rows: List<Any> = emptyList()

    fun setSeasons(
        seasons: List<Season>, selectedPosition: Int?, title: String, metadata: String, description: String,
        imageUrl: String, channelImageUrl: String
    ) {
        header = Header(title, metadata, description, imageUrl, channelImageUrl)
        this.seasons = seasons
        selectedSeason = selectedPosition
        update()
    }

    fun setEpisodes(episodes: List<Episode>, selectedPosition: Int?) {
        this.episodes = episodes
        selectedEpisode = selectedPosition
        update()
    }

    private fun update() {
        // getOrNull turns an index outside the season list into no selection instead of an
        // exception.
        val season = selectedSeason?.let { seasons.getOrNull(it) }
        // More is appended only when fewer episodes are loaded than the chosen season holds. For
        // example, with 10 loaded from a 24-episode season the last row is More, but with 24 of 24
        // it is not.
        rows = listOfNotNull<Any>(header) + seasons + episodes +
            (if (season != null && episodes.size < season.episodes.size) listOf(More) else emptyList())
        // Rows are replaced wholesale with no diffing, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * Seasons and the More marker both map to the text type and so share view holders.
     * onBindViewHolder tells them apart again by the row's type.
     */
    override fun getItemViewType(position: Int) = when (rows[position]) {
        is Header -> TYPE_HEADER
        is Episode -> TYPE_EPISODE
        else -> TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_HEADER -> R.layout.tvdetails_item_header
            TYPE_EPISODE -> R.layout.tvdetails_item_episode
            else -> R.layout.tvdetails_item_text
        }
        // A bare holder with no cached views: each bind looks its views up by id.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val row = rows[position]) {
            is Header -> {
                view.findViewById<TextView>(R.id.detailsTitle).text = row.title
                view.findViewById<TextView>(R.id.detailsMetadata).text = row.metadata
                view.findViewById<TextView>(R.id.detailsDescription).text = row.description
                imageManager.load(row.imageUrl, view.findViewById<ImageView>(R.id.detailsImage))
                imageManager.load(row.channelImageUrl, view.findViewById<ImageView>(R.id.detailsChannelImage))
            }
            is Season -> {
                (view as TextView).text = row.name
                // Only the row is stored, not its index within seasons, so the position is found
                // again here to decide the highlight.
                view.isSelected = seasons.indexOf(row) == selectedSeason
                view.setOnClickListener {
                    // Records the choice without calling update, so the selected look on screen
                    // changes only at the next setSeasons or setEpisodes call.
                    selectedSeason = seasons.indexOf(row)
                    listener.onSeasonSelected(row)
                }
            }
            is Episode -> {
                view.findViewById<TextView>(R.id.episodeName).text = row.nameAndNumber(view.context)
                view.findViewById<TextView>(R.id.episodeDuration).text = dateUtils.formatDuration(view.context, row.duration)
                view.findViewById<TextView>(R.id.episodeDescription).text = row.description
                imageManager.load(row.carouselImageUrl, view.findViewById<ImageView>(R.id.episodeImage))
                // The highlight follows only the position given to setEpisodes.
                view.isSelected = episodes.indexOf(row) == selectedEpisode
                view.setOnClickListener { listener.onEpisodeSelected(row) }
            }
            else -> {
                (view as TextView).setText(R.string.tvdetails_more)
                // This branch serves the More marker, the only other row type.
                view.setOnClickListener { listener.onMoreSelected() }
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_TEXT = 1
        private const val TYPE_EPISODE = 2
    }
}
