package itemdetails

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quarator.tve.domain.model.Entitlements
import com.quarator.tve.domain.model.Episode
import com.quarator.tve.domain.model.Season
import com.quarator.tve.domain.model.Series
import com.quarator.tve.domain.model.SubscriptionStatus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import main.MainPresenter
import playback.PlaybackService
import t2.PreferenceStorage

/**
 * The series page: shows the series' seasons and the chosen season's episodes, a page at a time, and decides what
 * choosing an episode does from the signed-in user's access token: no token asks for sign-in; a token without
 * entitlements offers the upgrade; one whose trials have all ended shows the trial's end; otherwise the middleware
 * is asked whether the episode may be played ([PlaybackService.isAuthorised]), and it plays or the error screen shows.
 */
class ItemDetailsPresenter(
    private val view: ItemDetailsView,
    private val mainPresenter: MainPresenter,
    private val playbackService: PlaybackService,
    private val preferenceStorage: PreferenceStorage
) {

    private val seriesDisposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private lateinit var context: Context
    private var season: Season? = null
    private var shown = PAGE

    fun loadDetails(context: Context, seriesId: String, seasonId: String?, episodeId: String?) {
        this.context = context.applicationContext
        view.getSeriesItem(mainPresenter, seriesDisposables)
    }

    /** A season or episode id that the series lacks selects its first season. */
    fun onSeriesLoaded(series: Series, view: ItemDetailsView, seasonId: String?, episodeId: String?) {
        val position = series.findSeasonPosition(seasonId) ?: 0
        view.setSeasons(series.seasons, position, series.name, series.metadata(context), series.description,
            series.hotspotImageUrl, series.channelImageUrl)
        val selected = series.seasons.getOrNull(position) ?: return
        season = selected
        val episodePosition = selected.findEpisodePosition(episodeId)
        shown = maxOf(PAGE, (episodePosition ?: 0) + 1)
        view.setEpisodes(selected.episodes.take(shown), episodePosition)
    }

    fun onSeasonSelected(season: Season) {
        this.season = season
        shown = PAGE
        view.setEpisodes(season.episodes.take(shown), null)
    }

    fun onMoreSelected() {
        val selected = season ?: return
        shown += PAGE
        view.setEpisodes(selected.episodes.take(shown), null)
    }

    fun onEpisodeSelected(episode: Episode) {
        val token = preferenceStorage.getAccessToken()
        val claims = token?.let { PreferenceStorage.claims(it) }
        if (token == null || claims == null) {
            view.showSignIn()
            return
        }
        val entitlements = entitlements(claims)
        when {
            entitlements.isEmpty() ->
                view.showAuthBroker(claims.get("exp")?.asString, claims.get("sub")?.asString, true.toString())
            entitlements.none { isActive(it) } -> view.showTrialExpired()
            else -> authorise(episode, token)
        }
    }

    /** The upgrade went through: the entitlement now in force says which confirmation shows. */
    fun onAuthorised() {
        val active = preferenceStorage.getAccessToken()?.let { PreferenceStorage.claims(it) }
            ?.let { entitlements(it) }.orEmpty().filter { isActive(it) }
        when {
            active.any { it.getStatus() == SubscriptionStatus.PAID } -> view.showSubscribed()
            active.isNotEmpty() -> view.showFreeTrial()
            else -> view.showError()
        }
    }

    fun onDestroy() {
        seriesDisposables.clear()
        disposables.clear()
    }

    private fun authorise(episode: Episode, token: String) {
        Single.fromCallable { playbackService.isAuthorised(episode.id, token) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ allowed ->
                if (allowed) view.playEpisode(episode) else view.showError()
            }, {
                view.showError()
            })
            .addTo(disposables)
    }

    private fun entitlements(claims: JsonObject): List<Entitlements> =
        claims.getAsJsonArray(Entitlements.KEY)?.map { Gson().fromJson(it, Entitlements::class.java) }.orEmpty()

    /** Paid, or a trial whose expiry (ms since the epoch) is still ahead. */
    private fun isActive(entitlement: Entitlements): Boolean =
        entitlement.getStatus() == SubscriptionStatus.PAID ||
            (entitlement.expiryDate?.toLongOrNull() ?: 0L) > System.currentTimeMillis()

    companion object {
        /** Episodes shown at first and added by each "more". */
        const val PAGE = 10
    }
}
