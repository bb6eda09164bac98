/*
 * Screen side of the series page, driven by ItemDetailsPresenter. It shows seasons and episodes
 * and routes to the sign-in, upgrade, trial and error screens. It also plays episodes and loads
 * the series under the presenter's rxjava3 CompositeDisposable.
 */
package itemdetails

import com.quarator.tve.domain.model.Episode
import com.quarator.tve.domain.model.Season
import io.reactivex.rxjava3.disposables.CompositeDisposable
import main.MainPresenter

interface ItemDetailsView {
    fun setSeasons(
        seasons: List<Season>,
        selectedPosition: Int?,
        title: String,
        metadata: String,
        description: String,
        imageUrl: String,
        channelImageUrl: String
    )
    /**
     * selectedPosition is null except on the first load, where it is the requested episode's index
     * when the season has that episode.
     */
    fun setEpisodes(episodes: List<Episode>, selectedPosition: Int?)
    fun showTrialExpired()
    fun showSignIn()
    fun showFreeTrial()
    fun showError()
    fun showSubscribed()
    /**
     * The presenter always passes isTrial as the string "true".
     */
    fun showAuthBroker(tokenExp: String?, tokenSub: String?, isTrial: String)
    fun playEpisode(episode: Episode)
    fun getSeriesItem(presenter: MainPresenter?, disposables: CompositeDisposable)
}
