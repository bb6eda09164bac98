/*
 * What the splash screen can be told to do: trial-expiry notices, store and sign-in prompts,
 * opening main, and pingMw.
 */
package j4

import b3.NavigationService
import io.reactivex.disposables.CompositeDisposable
import p4.Units.MeasureUnit

interface SplashView {
    fun showFreeTrialExpiringSoon(remainingTrialDays: Long?, expiryTimeMs: MeasureUnit?)
    fun showPlayStoreRequired()
    fun showTrialExpired()
    fun openSignIn()
    fun navigateToMain()
    fun pingMw(navigationService: NavigationService, disposables: CompositeDisposable)
}
