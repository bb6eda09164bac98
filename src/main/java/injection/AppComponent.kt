package injection

import analytics.AnalyticsManager
import analytics.TvAnalyticsManager
import b3.NavigationService
import base.ComponentBuilder
import com.quarator.tve.application.BBCApplication
import com.quarator.tve.ui.activity.details.DetailsActivity
import com.quarator.tve.ui.activity.player.PlayerActivity
import com.quarator.tve.ui.fragment.details.ItemDetailsFragment
import com.quarator.tve.ui.fragment.modal.ModalFragment
import com.quarator.tve.ui.fragment.splash.SplashFragment
import core.ImageManager
import itemdetails.ItemDetailsPresenter
import j4.SplashPresenter
import main.MainPresenter
import okhttp3.OkHttpClient
import playback.PlaybackService
import r3.ModalPresenter
import t2.PreferenceStorage
import utils.DateUtils

/**
 * The TV application's component: one of each service for the whole application, a presenter for each screen, all
 * handed to the screens' fields by [inject].
 */
class AppComponent(private val application: BBCApplication) : ComponentBuilder<BBCApplication> {

    val okHttpClient by lazy { OkHttpClient() }
    val navigationService by lazy { NavigationService(okHttpClient) }
    val preferenceStorage by lazy { PreferenceStorage(application) }
    val analyticsManager: AnalyticsManager by lazy { TvAnalyticsManager() }

    // series page and player
    val mainPresenter by lazy { MainPresenter(okHttpClient) }
    val playbackService by lazy { PlaybackService(okHttpClient) }
    val imageManager by lazy { ImageManager() }
    val dateUtils by lazy { DateUtils() }

    override fun inject(target: Any) {
        when (target) {
            is SplashFragment -> target.presenter = SplashPresenter(target, navigationService, preferenceStorage)
            is ModalFragment -> {
                target.presenter = ModalPresenter(target)
                target.preferenceStorage = preferenceStorage
                target.analyticsManager = analyticsManager
            }
            is DetailsActivity -> target.analyticsManager = analyticsManager
            is ItemDetailsFragment -> {
                target.presenter = ItemDetailsPresenter(target, mainPresenter, playbackService, preferenceStorage)
                target.imageManager = imageManager
                target.dateUtils = dateUtils
                target.analyticsManager = analyticsManager
                target.preferenceStorage = preferenceStorage
            }
            is PlayerActivity -> {
                target.playbackService = playbackService
                target.preferenceStorage = preferenceStorage
                target.analyticsManager = analyticsManager
            }
        }
    }
}
