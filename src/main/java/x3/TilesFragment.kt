package x3

import com.quarator.tve.domain.model.Episode
import com.quarator.tve.domain.model.MWContentItem
import com.quarator.tve.domain.model.Video
import com.quarator.tve.ui.activity.details.DetailsActivity
import com.quarator.tve.ui.fragment.details.ItemDetailsFragment
import events.ItemClickEvent
import mc.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.threeten.bp.Duration

/**
 * A page of tiles (a content page, the search page): while it is started it hears the carousels' events, and a
 * chosen tile opens its details: a series its own, a season its series' at that season, an episode its season's.
 * An episode of no series (a film) has no series page: it goes through the play checks of an episode chosen on a
 * series page ([ItemDetailsFragment], without its page) and plays from there.
 */
abstract class TilesFragment : BaseFragment() {

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemClickEvent(event: ItemClickEvent) {
        val item = event.item
        if (item.typeName == "Episode" && item.seriesId == null) {
            return playChecks().presenter.onEpisodeSelected(episode(item))
        }
        startActivity(when (item.typeName) {
            "Series" -> DetailsActivity.createIntent(requireContext(), item.id ?: "", null, null)
            "Season" -> DetailsActivity.createIntent(requireContext(), item.seriesId ?: "", item.id, null)
            else -> DetailsActivity.createIntent(requireContext(), item.seriesId ?: item.id ?: "", item.season?.id, item.id)
        })
    }

    private fun playChecks(): ItemDetailsFragment =
        childFragmentManager.findFragmentByTag(PLAY_CHECKS) as ItemDetailsFragment?
            ?: ItemDetailsFragment().also { childFragmentManager.beginTransaction().add(it, PLAY_CHECKS).commitNow() }

    private fun episode(item: MWContentItem) = Episode(
        item.id ?: "", item.name, item.description ?: "", null, null, null, null, "", null, null,
        item.tile?.image?.url ?: "", item.episodeNumber ?: 0, Duration.ZERO, "", "", item.seasonNumber ?: 0, Video(""), null
    )

    companion object {
        private const val PLAY_CHECKS = "play_checks"
    }
}
