/*
 * Shows a series' details as a vertical list of seasons and episodes, and carries out what
 * ItemDetailsPresenter asks of it through ItemDetailsView. On each start it reads the series,
 * season and episode ids from the host activity's intent, asks the presenter to load details, and
 * sets up the list. The presenter then fills the adapter through setSeasons and setEpisodes, and
 * opens sign-in, modal, error, player or auth-broker screens through the show methods.
 * getSeriesItem is a second loading path that subscribes to a MainPresenter stream and hands the
 * series to the presenter. Views are cached by id until the view hierarchy is destroyed.
 */
package com.quarator.tve.ui.fragment.details

import adapter.DetailsAdapter
import analytics.AnalyticsManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.quarator.tve.R
import com.quarator.tve.domain.model.Episode
import com.quarator.tve.domain.model.Season
import com.quarator.tve.ui.activity.authBroker.AuthBrokerActivity
import com.quarator.tve.ui.activity.error.ErrorActivity
import com.quarator.tve.ui.activity.modal.ModalActivity
import com.quarator.tve.ui.activity.player.PlayerActivity
import com.quarator.tve.ui.activity.signIn.SignInActivity
import core.ImageManager
import extensions.launchActivity
import ids.ViewIds
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import itemdetails.ItemDetailsPresenter
import itemdetails.ItemDetailsView
import javax.inject.Inject
import logging.Logger
import main.MainPresenter
import mc.BaseFragment
import progress.Lock
import t2.PreferenceStorage
import utils.DateUtils

class ItemDetailsFragment : BaseFragment(), ItemDetailsView {
    /**
     * Holds only views found under getView; emptied in onDestroyView.
     */
    val viewCache = mutableMapOf<Int, View?>()
    private val progressFragment: Lock = Lock()
    /**
     * Assigned only in setupDetailsList, so setSeasons or setEpisodes called before the first
     * onStart with a series id would throw UninitializedPropertyAccessException.
     */
    private lateinit var detailsAdapter: DetailsAdapter

    @set:Inject
    lateinit var presenter: ItemDetailsPresenter

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var dateUtils: DateUtils

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy just destroyed; clearing the cache lets
        // findViewCached find the new ones after the view is recreated.
        clearViewCache()
    }

    override fun onDestroy() {
        presenter.onDestroy()

        super.onDestroy()
    }

    private fun setupDetailsList() {
        // onStart runs again on each return to the page: the spacing is added once.
        findViewCached<VerticalGridView>(ViewIds.detailsList)!!.takeIf { it.itemDecorationCount == 0 }?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Each item, the first included, gets the dimension as top spacing; the other
                // sides stay zero.
                outRect.top = resources.getDimension(R.dimen.recycler_item_margin).toInt()
            }
        })

        // A new adapter is made on each onStart that has a series id, replacing the one set
        // before; its listener only forwards the user's choices to the presenter.
        detailsAdapter = DetailsAdapter(imageManager, dateUtils, object : DetailsAdapter.Listener {
            override fun onSeasonSelected(season: Season) {
                presenter.onSeasonSelected(season)
            }

            override fun onMoreSelected() {
                presenter.onMoreSelected()
            }

            override fun onEpisodeSelected(episode: Episode) {
                presenter.onEpisodeSelected(episode)
            }
        })
        findViewCached<VerticalGridView>(ViewIds.detailsList)!!.adapter = detailsAdapter
    }

    override fun setSeasons(
        seasons: List<Season>,
        selectedPosition: Int?,
        title: String,
        metadata: String,
        description: String,
        imageUrl: String,
        channelImageUrl: String
    ) {
        detailsAdapter.setSeasons(
            seasons, selectedPosition, title, metadata, description,
            imageUrl, channelImageUrl)
    }

    override fun setEpisodes(episodes: List<Episode>, selectedPosition: Int?) {
        detailsAdapter.setEpisodes(episodes, selectedPosition)
    }

    override fun showTrialExpired() {
        getActivity()?.let {
            it.startActivity(ModalActivity.createIntent(requireContext(), "trial_expired"))
        }
    }

    override fun showSignIn() {
        getActivity()?.let {
            it.startActivity(SignInActivity.createIntent(requireContext(), true, true))
        }
    }

    override fun showFreeTrial() {
        getActivity()?.let {
            it.startActivity(ModalActivity.createIntent(requireContext(), "free_trial"))
        }
    }

    override fun showError() {
        startActivity(ErrorActivity.createIntent(requireContext(), 3000))
    }

    override fun showSubscribed() {
        getActivity()?.let {
            it.startActivity(ModalActivity.createIntent(requireContext(), "subscribed"))
        }
    }

    override fun showAuthBroker(tokenExp: String?, tokenSub: String?, isTrial: String) {
        // The two provider values checked here open a modal upgrade flow keyed by provider; any
        // other provider goes through AuthBrokerActivity, whose result returns in onActivityResult
        // under REQUEST_AUTH_BROKER.
        if (preferenceStorage.getProvider() == "STARHUB" || preferenceStorage.getProvider() == "ASTRO") {
            var flow: String

            flow = when (preferenceStorage.getProvider()) {
                "STARHUB" -> "starhub_upgrade_flow"
                "ASTRO" -> "astro_upgrade_flow"
                else -> "unifi_upgrade_flow"
            }

            activity?.startActivity(ModalActivity.createIntent(requireContext(), flow))
        } else {
            startActivityForResult(
                AuthBrokerActivity.createIntent(
                    requireContext(), tokenExp, tokenSub, isTrial, true
                ), REQUEST_AUTH_BROKER
            )
        }
    }

    override fun playEpisode(episode: Episode) {
        val context: Context = requireContext()
        
        // The player is launched only while the fragment has a host activity.
        if (getActivity() != null) {
            context.launchActivity(PlayerActivity.createIntent(context, episode))
        }
    }

    override fun getSeriesItem(presenter: MainPresenter?, disposables: CompositeDisposable) {
        val intent = activity?.intent
        // launchWhenStarted waits until the lifecycle is at least started; the intent is captured
        // before that. A null presenter, intent or series id ends the block with nothing loaded.
        lifecycleScope.launchWhenStarted {
            if (presenter == null) return@launchWhenStarted
            if (intent == null) return@launchWhenStarted
            val seriesId = intent.getStringExtra("EXTRA_SERIES_ID")
                ?: return@launchWhenStarted
            // The subscription is added to the caller's CompositeDisposable, so the caller decides
            // when it is disposed.
            presenter.getSeries(seriesId)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnSubscribe {
                    // Progress is shown on subscribe and hidden in doFinally, which runs after
                    // success, error or disposal alike.
                    showProgress()
                }
                ?.doFinally {
                    hideProgress()
                }
                ?.subscribe({ series ->
                    val seasonId = intent.getStringExtra("EXTRA_SEASON_ID")
                    val episodeId = intent.getStringExtra("EXTRA_EPISODE_ID")
                    // The qualified name picks the fragment's injected ItemDetailsPresenter, since
                    // the parameter named presenter is the MainPresenter.
                    this@ItemDetailsFragment.presenter.onSeriesLoaded(series, this@ItemDetailsFragment, seasonId, episodeId)
                }, { error ->
                    Logger.logError(error)
                    // A failed load is logged and closes the host activity.
                    finishHost()
                })
                ?.addTo(disposables)
        }
    }

    override fun onStart() {
        super.onStart()

        val intent = activity?.intent
        val itemPresenter = presenter
        val context = requireContext()
        // Without an intent or a series id, nothing loads and the list is not set up.
        if (intent != null) {
            val seriesId = intent.getStringExtra("EXTRA_SERIES_ID")
            if (seriesId != null) {
                itemPresenter.loadDetails(
                    context,
                    seriesId,
                    intent.getStringExtra("EXTRA_SEASON_ID"),
                    intent.getStringExtra("EXTRA_EPISODE_ID")
                )
                setupDetailsList()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled results are ignored.
        if (requestCode == REQUEST_AUTH_BROKER && resultCode == Activity.RESULT_OK) {
            // RESULT_OK is expected to carry data. A missing code_response reads as 0; 0 and 1 count
            // as authorised, as AuthBrokerActivity reports them. Any other value is passed to
            // ErrorActivity as the error code.
            val codeResponse = data!!.getIntExtra("code_response", 0)
            if (codeResponse == 0 || codeResponse == 1) {
                presenter.onAuthorised()
                analyticsManager.trackAuthorised()
            } else {
                startActivity(ErrorActivity.createIntent(requireContext(), codeResponse))
            }
        }
    }

    fun showProgress() {
        // Any exception from the transaction is logged rather than thrown; hideProgress has no
        // such guard.
        try {
            getFragmentManager()?.let {
                val transaction = it.beginTransaction()
                // android.R.id.content places the overlay over the whole activity content, not
                // inside this fragment's layout.
                transaction.add(android.R.id.content, progressFragment)
                transaction.commit()
            }
        }
        catch (e: Exception) {
            Logger.log("Exception showing progress bar in itemDetailsFragment: $e")
        }
    }

    fun hideProgress() {
        getFragmentManager()?.let {
            val transaction = it.beginTransaction()
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            transaction.remove(progressFragment)
            transaction.commit()
        }
    }

    fun finishHost() {
        // Does nothing when the fragment is not attached to an activity.
        getActivity()?.finish()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // ------------------------------------------------------------------------------------------------
    // View Cache
    // ------------------------------------------------------------------------------------------------

    fun <T: View?> findViewCached(id: Int): T? {
        var view = viewCache.get(id)
        if (view != null) {
            // The cast to T is unchecked, so asking for the wrong view type fails where the caller
            // uses the result.
            return view as T
        }
        // getView is null before onCreateView and after onDestroyView; then null is returned and
        // nothing is cached.
        view = getView()?.findViewById(id)
        if (view != null) {
            viewCache.put(id, view)
            return view as T
        }
        return null
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Statics
    // ----------------------------------------------------------------------------------------------------------------

    companion object {
        // Request codes
        const val REQUEST_AUTH_BROKER = 800
    }

}
