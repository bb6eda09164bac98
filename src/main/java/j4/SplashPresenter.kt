package j4

import android.app.Activity
import b3.NavigationService
import io.reactivex.disposables.CompositeDisposable
import p4.Units.MeasureUnit
import s2.SignInState
import t2.PreferenceStorage
import java.util.concurrent.TimeUnit

/**
 * Decides where the launch screen goes. A copy installed by another store than the Play Store sends the user to the
 * Play Store. A signed-in user on a free trial sees the trial's end (ended, or ending within [EXPIRY_WARNING_DAYS] days) before
 * the main screen; a signed-in user otherwise goes to the main screen. Anyone else goes on once the middleware answers
 * its ping: to the main screen with a deep link, else to sign-in.
 */
class SplashPresenter(
    private val view: SplashView,
    private val navigationService: NavigationService,
    private val preferenceStorage: PreferenceStorage
) {

    private val disposables = CompositeDisposable()

    fun start(activity: Activity?) {
        activity ?: return
        if (isFromOtherStore(activity)) {
            view.showPlayStoreRequired()
            return
        }
        if (!SignInState(activity).isSignedIn()) {
            view.pingMw(navigationService, disposables)
            return
        }
        val trialEnd = preferenceStorage.getTrialEndTime()
        val left = trialEnd - System.currentTimeMillis()
        val days = TimeUnit.MILLISECONDS.toDays(left)
        when {
            trialEnd == 0L -> view.navigateToMain()
            left <= 0 -> view.showTrialExpired()
            days < 1 -> view.showFreeTrialExpiringSoon(TimeUnit.MILLISECONDS.toHours(left).coerceAtLeast(1),
                if (left < TimeUnit.HOURS.toMillis(2)) MeasureUnit.hour else MeasureUnit.hours)
            days <= EXPIRY_WARNING_DAYS -> view.showFreeTrialExpiringSoon(days,
                if (days == 1L) MeasureUnit.day else MeasureUnit.days)
            else -> view.navigateToMain()
        }
    }

    fun onDestroy() {
        disposables.clear()
    }

    private fun isFromOtherStore(activity: Activity): Boolean {
        val installer = activity.packageManager.getInstallerPackageName(activity.packageName)
        return installer != null && installer != PLAY_STORE
    }

    companion object {
        const val EXPIRY_WARNING_DAYS = 3
        private const val PLAY_STORE = "com.android.vending"
    }
}
