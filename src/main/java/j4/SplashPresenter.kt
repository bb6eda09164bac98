package j4

import android.app.Activity
import b3.NavigationService
import c3.AccountService
import com.quarator.tve.domain.model.Entitlements
import com.quarator.tve.domain.model.EvergentToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import logging.Logger
import p4.Units.MeasureUnit
import s2.SignInState
import t2.PreferenceStorage
import java.util.concurrent.TimeUnit

/**
 * Decides where the launch screen goes. A copy installed by another store than the Play Store sends the user to the
 * Play Store. A signed-in user's expired access token is refreshed first; a token that is no JWT, or one the account
 * service will not refresh, sends the user to sign-in. A signed-in user on a free trial sees the trial's end (ended,
 * or ending within [Entitlements.TRIAL_EXPIRE_SOON_DAYS] days) before the main screen; a signed-in user otherwise goes
 * to the main screen. Anyone else goes on once the middleware answers its ping: to the main screen with a deep link,
 * else to sign-in.
 */
class SplashPresenter(
    private val view: SplashView,
    private val navigationService: NavigationService,
    private val accountService: AccountService,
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
        val exp = PreferenceStorage.claims(preferenceStorage.getAccessToken())
            ?.get(EvergentToken.TokenEvergentResponseObject.TOKEN_KEY_EXP)?.asLong
        when {
            exp == null -> view.openSignIn()
            TimeUnit.SECONDS.toMillis(exp) > System.currentTimeMillis() -> showTrialOrMain()
            else -> refresh()
        }
    }

    private fun refresh() {
        accountService.refreshToken(preferenceStorage.getProvider().orEmpty(), preferenceStorage.getRefreshToken().orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                val token = answer.refreshTokenEvergentResponseObject
                if (token.responseCode == "1" && !token.accessToken.isNullOrEmpty()) {
                    preferenceStorage.setSignIn(token.accessToken, token.refreshToken, preferenceStorage.getProvider())
                    showTrialOrMain()
                } else {
                    view.openSignIn()
                }
            }, {
                Logger.logError(it)
                view.openSignIn()
            })
            .addTo(disposables)
    }

    private fun showTrialOrMain() {
        val trialEnd = preferenceStorage.getTrialEndTime()
        val left = trialEnd - System.currentTimeMillis()
        val days = TimeUnit.MILLISECONDS.toDays(left)
        when {
            trialEnd == 0L -> view.navigateToMain()
            left <= 0 -> view.showTrialExpired()
            days < 1 -> view.showFreeTrialExpiringSoon(TimeUnit.MILLISECONDS.toHours(left).coerceAtLeast(1),
                if (left < TimeUnit.HOURS.toMillis(2)) MeasureUnit.hour else MeasureUnit.hours)
            days <= Entitlements.TRIAL_EXPIRE_SOON_DAYS -> view.showFreeTrialExpiringSoon(days,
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
        private const val PLAY_STORE = "com.android.vending"
    }
}
