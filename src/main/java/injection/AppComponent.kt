/*
 * A hand-written dependency container. Services are built lazily once per component, and the
 * network services share one OkHttpClient. inject switches on the target's type and assigns those
 * services, plus a new presenter where the screen has one, to the target's fields. Screens must
 * call inject before touching those fields; a target whose type matches no branch is left
 * unchanged.
 */
package injection

import a4.AvSettingsFragment
import analytics.AnalyticsManager
import analytics.TvAnalyticsManager
import b3.NavigationService
import b3.TvGuideService
import base.ComponentBuilder
import c3.AccountService
import c3.AuthPresenter
import c4.PinEntryFragment
import com.quarator.tve.application.BBCApplication
import com.quarator.tve.ui.activity.authBroker.AuthBrokerActivity
import com.quarator.tve.ui.activity.details.DetailsActivity
import com.quarator.tve.ui.activity.error.ErrorActivity
import com.quarator.tve.ui.activity.main.MainActivity
import com.quarator.tve.ui.activity.pin.PinActivity
import com.quarator.tve.ui.activity.player.PlayerActivity
import com.quarator.tve.ui.fragment.details.ItemDetailsFragment
import com.quarator.tve.ui.fragment.modal.ModalFragment
import com.quarator.tve.ui.fragment.splash.SplashFragment
import core.ImageManager
import g3.MainPresenter
import g4.SignOutFragment
import h4.SignInFragment
import itemdetails.ItemDetailsPresenter
import j4.SplashPresenter
import k4.SubMenuNavigationFragment
import okhttp3.OkHttpClient
import playback.PlaybackService
import r3.ModalPresenter
import t2.PreferenceStorage
import utils.DateUtils
import x3.NavigationFragment
import y3.SearchFragment

/**
 * The TV application's component: one of each service for the whole application, a presenter for each screen, all
 * handed to the screens' fields by [inject].
 */
class AppComponent(private val application: BBCApplication) : ComponentBuilder<BBCApplication> {

    /**
     * Shared by every network service here, so they share one connection pool and dispatcher.
     */
    val okHttpClient by lazy { OkHttpClient() }
    val navigationService by lazy { NavigationService(okHttpClient) }
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still build just one
     * instance.
     */
    val preferenceStorage by lazy { PreferenceStorage(application) }
    /**
     * Typed as the interface, so screens see AnalyticsManager with TvAnalyticsManager behind it.
     */
    val analyticsManager: AnalyticsManager by lazy { TvAnalyticsManager() }
    val accountService by lazy { AccountService(okHttpClient) }
    val tvGuideService by lazy { TvGuideService(okHttpClient) }

    // series page and player
    val mainPresenter by lazy { main.MainPresenter(okHttpClient) }
    /**
     * The same instance goes to ItemDetailsPresenter and PlayerActivity.
     */
    val playbackService by lazy { PlaybackService(okHttpClient) }
    val imageManager by lazy { ImageManager() }
    val dateUtils by lazy { DateUtils() }

    /**
     * The first branch whose type matches wins. Presenters are new on each call and bound to that
     * target as their view.
     */
    override fun inject(target: Any) {
        when (target) {
            is SplashFragment -> target.presenter = SplashPresenter(target, navigationService, accountService, preferenceStorage)
            // The main screen (tvmain)
            is MainActivity -> target.presenter = MainPresenter(target, navigationService, tvGuideService)
            is SubMenuNavigationFragment -> target.tvGuideService = tvGuideService
            is NavigationFragment -> target.navigationService = navigationService
            is SearchFragment -> target.navigationService = navigationService
            is ModalFragment -> {
                // A new ModalPresenter for each fragment, while preferences and analytics are the
                // shared instances.
                target.presenter = ModalPresenter(target)
                target.preferenceStorage = preferenceStorage
                target.analyticsManager = analyticsManager
            }
            // Sign-in, operator sign-in and error screens.
            is SignInFragment -> {
                // Both are lateinit in SignInFragment, so a screen that skips inject throws on
                // first use.
                target.accountService = accountService
                target.preferenceStorage = preferenceStorage
            }
            is AuthBrokerActivity -> target.presenter = AuthPresenter(target, preferenceStorage)
            is ErrorActivity -> target.preferenceStorage = preferenceStorage
            // Settings and parental PIN
            is PinActivity -> target.preferenceStorage = preferenceStorage
            is PinEntryFragment -> target.preferenceStorage = preferenceStorage
            is AvSettingsFragment -> target.preferenceStorage = preferenceStorage
            is SignOutFragment -> {
                // Sets both lateinit fields directly, whether or not they carry @Inject.
                target.preferenceStorage = preferenceStorage
                target.accountService = accountService
            }
            // Details and playback
            is DetailsActivity -> target.analyticsManager = analyticsManager
            is ItemDetailsFragment -> {
                // Takes the lazily built main.MainPresenter, not g3.MainPresenter, along with the
                // shared playback service and preferences.
                target.presenter = ItemDetailsPresenter(target, mainPresenter, playbackService, preferenceStorage)
                target.imageManager = imageManager
                target.dateUtils = dateUtils
                target.analyticsManager = analyticsManager
                target.preferenceStorage = preferenceStorage
            }
            is PlayerActivity -> {
                // The same PlaybackService instance the details presenter uses.
                target.playbackService = playbackService
                target.preferenceStorage = preferenceStorage
                target.analyticsManager = analyticsManager
            }
        }
    }
}
