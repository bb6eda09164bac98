package x3

import com.quarator.tve.ui.activity.details.DetailsActivity
import events.ItemClickEvent
import mc.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A page of tiles (a content page, the search page): while it is started it hears the carousels' events, and a
 * chosen tile opens its details: a series its own, a season its series' at that season, an episode its season's.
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
        startActivity(when (item.typeName) {
            "Series" -> DetailsActivity.createIntent(requireContext(), item.id ?: "", null, null)
            "Season" -> DetailsActivity.createIntent(requireContext(), item.seriesId ?: "", item.id, null)
            else -> DetailsActivity.createIntent(requireContext(), item.seriesId ?: item.id ?: "", item.season?.id, item.id)
        })
    }
}
