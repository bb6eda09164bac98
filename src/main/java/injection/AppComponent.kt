package injection

import a4.AvSettingsFragment
import analytics.AnalyticsManager
import analytics.TvAnalyticsManager
import b3.NavigationService
import base.ComponentBuilder
import c4.PinEntryFragment
import com.quarator.tve.application.BBCApplication
import com.quarator.tve.ui.activity.pin.PinActivity
import com.quarator.tve.ui.fragment.modal.ModalFragment
import com.quarator.tve.ui.fragment.splash.SplashFragment
import g4.SignOutFragment
import j4.SplashPresenter
import okhttp3.OkHttpClient
import r3.ModalPresenter
import t2.PreferenceStorage

/**
 * The TV application's component: one of each service for the whole application, a presenter for each screen, all
 * handed to the screens' fields by [inject].
 */
class AppComponent(private val application: BBCApplication) : ComponentBuilder<BBCApplication> {

    val okHttpClient by lazy { OkHttpClient() }
    val navigationService by lazy { NavigationService(okHttpClient) }
    val preferenceStorage by lazy { PreferenceStorage(application) }
    val analyticsManager: AnalyticsManager by lazy { TvAnalyticsManager() }

    override fun inject(target: Any) {
        when (target) {
            is SplashFragment -> target.presenter = SplashPresenter(target, navigationService, preferenceStorage)
            is ModalFragment -> {
                target.presenter = ModalPresenter(target)
                target.preferenceStorage = preferenceStorage
                target.analyticsManager = analyticsManager
            }
            // Settings and parental PIN
            is PinActivity -> target.preferenceStorage = preferenceStorage
            is PinEntryFragment -> target.preferenceStorage = preferenceStorage
            is AvSettingsFragment -> target.preferenceStorage = preferenceStorage
            is SignOutFragment -> target.preferenceStorage = preferenceStorage
        }
    }
}
