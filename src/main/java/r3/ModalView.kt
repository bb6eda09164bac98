/*
 * The screen-side operations a modal presenter calls: closing in several ways, opening the upgrade
 * page, the offer, the store or the main screen, and showing a modal by type.
 */
package r3

import android.content.Intent

interface ModalView {
    fun showOfferFragment()
    fun closeWithResult()
    fun closeActivity()
    fun handleBackPressed()
    fun showModal(modalType: String?, amountExpiration: Long? = null, measureTime: String? = null, isOnPlayback: Boolean)
    fun openUpgradeUrl(deviceId: String?, serialNumber: String?, isTrial: String)
    fun launchStore(openStore: Intent)
    fun openMainScreen()
    fun dismissWithFade()
    fun replaceWithSplashOrModal()
}
