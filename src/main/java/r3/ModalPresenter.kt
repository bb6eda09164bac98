package r3

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * What the modal's buttons do. The action button: an ended or ending trial and the upgrade offers open the upgrade
 * page, the free-trial offer shows the offer, the other modals close with a result. The close button closes with a
 * result during playback, else it closes the modal; on an ending trial it goes on to the main screen. The secondary
 * button ("later") on an ended trial leaves the modal, on an ending trial it goes on to the main screen.
 */
class ModalPresenter(private val view: ModalView) {

    fun handleAction(modalType: String, isOnPlayback: Boolean) {
        when (modalType) {
            "trial_expired", "free_trial_expire_soon", "astro_upgrade_flow", "unifi_upgrade_flow",
            "starhub_upgrade_flow" -> view.openUpgradeUrl(null, null, (modalType != "trial_expired").toString())
            "free_trial" -> view.showOfferFragment()
            else -> view.closeWithResult()
        }
    }

    fun handlePrimaryAction(modalType: String, isOnPlayback: Boolean) {
        when {
            isOnPlayback -> view.closeWithResult()
            modalType == "free_trial_expire_soon" -> view.openMainScreen()
            else -> view.closeActivity()
        }
    }

    fun handleSecondaryAction(modalType: String, isOnPlayback: Boolean) {
        if (modalType == "free_trial_expire_soon" && !isOnPlayback) view.openMainScreen() else view.handleBackPressed()
    }

    fun openPlayStore(context: Context) {
        view.launchStore(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
    }

    /** The network is back: the screen that asked closes the modal with OK and tries again. */
    fun retryConnection() {
        view.closeWithResult()
    }

    fun onParentalCodeVerified() {
        view.closeWithResult()
    }

    fun onDestroy() {
    }
}
