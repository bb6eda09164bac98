/*
 * Routes content taps and download requests received over the event bus through sign-in, network,
 * Wi-Fi and parental checks, and only then opens the player or schedules a background download
 * job. An item event stores the item in either currentItem or pendingItem. It then calls
 * playVideo, which checks the token and the network and asks the presenter to refresh the token.
 * Later, downloadVideo and checkPinLevel decide which path to continue by checking which of the
 * two fields is set. The class also manages the single progress dialog, the subscription modals,
 * the in-app update check and navigation to the detail screen. Event handlers run only between
 * onStart and onStop, and the presenter exists only after onCreate.
 */
package app.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.commit
import app.event.DeleteDownloadRequestEvent
import app.event.DownloadRequestEvent
import app.event.ItemSelectedEvent
import app.event.PauseCancelDownloadEvent
import app.player.analytics.EchoTracker
import app.player.analytics.UserActionEvent
import app.subscription.BaseActivityPresenter
import app.ui.DeleteDownloadDialog
import app.ui.ErrorFragment
import app.ui.FreeTrialExpirationModal
import app.ui.FreeTrialStartedModal
import app.ui.PauseCancelDialogFragment
import app.ui.PinPromptFragment
import app.ui.ProgressDialogFragment
import app.ui.RestrictedContentFragment
import app.ui.SubscriptionStartedModal
import app.ui.UpgradeModalFragment
import app.ui.WarningOverlayDialogFragment
import app.ui.WifiPromptFragment
import app.util.AppPreferences
import app.util.AppUtils.Companion.addFragmentToContent
import app.util.AppUtils.Companion.downloadOfflineImage
import app.util.AppUtils.Companion.isNetworkConnected
import app.util.AppUtils.Companion.isTablet
import com.quarator.android.data.model.MWContentItem
import com.quarator.android.ui.activities.AuthActivity
import com.quarator.android.ui.activities.DetailActivity
import com.quarator.android.ui.activities.PlayerActivity
import com.quarator.android.ui.activities.SettingsActivity
import com.quarator.tve.R
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import logging.Logger
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

abstract class BaseActivity : AppCompatActivity(), ActivityCallbacks {
    /**
     * Item chosen for playback. onItemClickEvent sets it, and startPlayer and
     * onDownloadRequestEvent clear it. While it is non-null, downloadVideo goes to the pin check
     * instead of scheduling a download.
     */
    var currentItem: MWContentItem? = null
    /**
     * Item waiting to be downloaded. onDownloadRequestEvent sets it and clears currentItem, while
     * onItemClickEvent does the reverse, so neither handler leaves both fields set.
     */
    var pendingItem: MWContentItem? = null
    /**
     * Per-instance flag that makes the first onResume after creation skip the update check, so
     * only later resumes run it.
     */
    var isFirstResume = true
    /**
     * Left null in this class. While it is null, checkForAppUpdate and startUpdateFlow do nothing,
     * because every use goes through a safe call.
     */
    @JvmField
    var appUpdateManager: AppUpdateManager? = null

    /**
     * Built in onCreate. Because it is lateinit, any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivityPresenter : BaseActivityPresenter

    override fun checkStarhubAuth() {
        // Prefers the item being played and falls back to the pending download. If neither is set,
        // channelName is null and the error branch runs.
        val item = currentItem ?: pendingItem
        val channelName = item?.channel

        if (channelName.isNullOrEmpty()) {
            showProgressDialog(false)
            Logger.warn("Channel is null or empty when checking starhub playback auth")
            // allowStateLoss lets the commit go through even after onSaveInstanceState, at the
            // cost of losing the transaction if state is later restored. Every commit in this
            // class uses it.
            supportFragmentManager
                .commit(allowStateLoss = true) {
                    add(
                        android.R.id.content,
                        ErrorFragment.FACTORY.newInstance(
                            getString(R.string.something_went_wrong),
                            getString(R.string.try_again)
                        )
                    )
                }
        } else {
            baseActivityPresenter.getPlaybackAuthToken(channelName)
        }
    }

    override fun showPlansScreen() {
        showProgressDialog(false)
        supportFragmentManager.commit(allowStateLoss = true) {
            add(android.R.id.content, UpgradeModalFragment())
        }
    }

    override fun subscribeOrSignIn() {
        showProgressDialog(false)
        // Provider "TM" goes to the auth screen with startSubscribe true. Any other value,
        // including null, gets the plans overlay. openAuthScreen builds the same intent but with
        // startSubscribe false.
        if (AppPreferences.provider != "TM") {
            showPlansScreen()
        } else {
            val intent = Intent(this, AuthActivity::class.java)
                    .putExtra("fromSettings", false)
                    .putExtra("signInForPlayback", true)
                    .putExtra("startSubscribe", true)
                    .putExtra("devicePairingCode", null as String?)

            startActivity(intent)
        }
    }

    override fun signIn() {
        addFragmentToContent()
    }

    override fun onTrialExpired() {
        showProgressDialog(false)
        showModal(modalType = "trial expired", isDismissible = true)
    }

    override fun handleAuthError(message: String) {
        showProgressDialog(false)
        Logger.debug("BaseActivity onError: $message")
        // Only a message containing "3014" leads to the auth screen. Any other message just hides
        // the progress dialog and is logged.
        if (message.contains("3014")) {
            openAuthScreen()
        }
    }

    override fun downloadVideo() {
        showProgressDialog(false)
        // A set currentItem means the pending flow was for playback, so it goes to the pin check.
        // Otherwise the pending item is turned into a scheduled download.
        if (currentItem != null) {
            checkPinLevel()
        } else {
            pendingItem?.let { item ->
                val videoId = item.extId
                if (videoId.isNullOrEmpty()) {
                    pendingItem = null
                    // let is inline, so this return exits downloadVideo itself and skips the
                    // clearing below, which is why pendingItem is cleared on the line before.
                    return
                }

                Logger.debug("Requesting download for videoId = $videoId")
                /*
                 * Extra offline metadata is saved along with the download in this JSON object;
                 * complex objects are serialized to JSON strings.
                 */
                val extraOfflineExtras = JSONObject()
                val imageUrl = item.tile?.image?.url
                // JSONObject.put with a null value removes the key, so a missing image URL, series
                // name or channel is absent from the extras rather than stored as null.
                extraOfflineExtras.put("offlineExtraImageURL", imageUrl)
                extraOfflineExtras.put("offlineExtraSeasonNumber", item.seasonNumber)
                extraOfflineExtras.put("offlineExtraEpisodeNumber", item.episodeNumber)
                extraOfflineExtras.put("offlineExtraEndDate", item.endDate)
                extraOfflineExtras.put("offlineExtraMWContentId", item.id)
                extraOfflineExtras.put("offlineExtraChannel", item.channel)
                extraOfflineExtras.put("offlineExtraSeriesName", item.series?.name)

                // The certification is stored as a nested JSON string produced by Gson, and only
                // when it exists.
                item.certification?.let {
                    val gson = Gson()
                    extraOfflineExtras.put("offlineExtraCertification", gson.toJson(it))
                }

                // Download bitrate follows the user's quality setting.
                val asset = item.name
                val maxBitrate = if (AppPreferences.isHighBitrate) {
                    1740800
                } else {
                    921600
                }

                // override_cellular_pref is the inverse of the Wi-Fi-only setting. For example,
                // isWifiOnly false gives true.
                val allowCellular = !AppPreferences.isWifiOnly

                // The execution window runs from 1 ms to TimeUnit.SECONDS.toMillis(2) = 2000 ms,
                // so the job is meant to start almost at once. Because requirements are enforced,
                // it still waits for a connected network. The "download_request" tag is what the
                // job library uses to pick the job that runs it.
                val job = JobRequest.Builder("download_request")
                    .setExecutionWindow(1L, TimeUnit.SECONDS.toMillis(2L))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setExtras(
                        PersistableBundleCompat().apply {
                            putString("contentItemId", videoId)
                            putString("contentItemName", asset)
                            putInt("extraMaxBitrate", maxBitrate)
                            putInt("extraRentalDuration", -1)
                            putInt("extraPlayableDuration", -1)
                            putBoolean("extraHasLicense", true)
                            putBoolean("override_cellular_pref", allowCellular)
                            putBoolean("extraIsReferenceId", true)
                            putString("extraVideoCloudAccountId", "YOUR_VIDEO_CLOUD_ACCOUNT_ID")
                            putString("extraVideoCloudPolicyKey", "YOUR_VIDEO_CLOUD_POLICY_KEY")
                            putBoolean("extraDownloadCaptions", true)
                            putString("extraOfflineExtras", extraOfflineExtras.toString())
                        }
                    )
                    .build()

                // Scheduling hands the request to the job library. This method does not wait for
                // the download or learn whether it succeeds.
                job.schedule()

                EchoTracker.INSTANCE.sendUserAction(
                    UserActionEvent(
                        1,
                        5,
                        "download~select",
                        "${item.id}: ${item.name}",
                        EchoTracker.defaultMetaData
                    )
                )

                // The offline image is fetched only when a non-empty URL exists. A JSONException
                // from that call is logged and leaves the already scheduled job in place.
                if (!imageUrl.isNullOrEmpty()) {
                    try {
                        downloadOfflineImage(videoId, imageUrl)
                    } catch (e: JSONException) {
                        Logger.exception(e)
                    }
                }
            }
            // Cleared after the pending path, including when pendingItem was already null, so a
            // repeated callback cannot schedule a second job for the same item.
            pendingItem = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is fixed per device class: tablets get landscape and everything else gets
        // portrait.
        if (isTablet()) {
            requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }

        // The presenter is given this activity and must exist before any handler or callback below
        // uses it.
        baseActivityPresenter = BaseActivityPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Skips the first resume and any resume without a network, so update info is requested
        // only online and only on later resumes.
        if (!isFirstResume && isNetworkConnected()) {
            checkForAppUpdate()
        }
        isFirstResume = false
    }

    override fun onStart() {
        super.onStart()
        // The guard is needed because EventBus rejects a second registration of the same
        // subscriber. Registering in onStart and removing in onStop means the @Subscribe handlers
        // run only while the screen is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onError(message: String) {
        this.showProgressDialog(false)
        Logger.debug("BaseActivity onError: " + message)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the handler can commit fragments
     * and start activities directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemClickEvent(itemClickEvent: ItemSelectedEvent) {
        Logger.debug("ItemClickEvent received with typename = ${itemClickEvent.item.typeName}")
        // The comparison is case-sensitive, so only "Episode" plays directly. "episode" or any
        // other type takes the detail branch.
        if (itemClickEvent.item.typeName.equals("Episode", ignoreCase = false)) {
            currentItem = itemClickEvent.item
            pendingItem = null
            // Online, playback goes through playVideo and its token refresh. Offline, the image is
            // cached and the pin check runs at once with no token check.
            if (isNetworkConnected()) {
                playVideo(itemClickEvent.item)
            } else {
                // When offline there is no token check: the episode's image is cached and the player plays its
                // downloaded copy.
                baseActivityPresenter.cacheImageFromUrl(itemClickEvent.item)
                checkPinLevel()
            }
        } else {
            if (isNetworkConnected()) {
                openDetailScreen(itemClickEvent.item)
            } else {
                addFragmentToContent()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadRequestEvent(downloadRequestEvent: DownloadRequestEvent) {
        // Uses the same playVideo gate as playback. The only difference is that pendingItem is set
        // instead of currentItem, which downloadVideo reads later.
        if (isNetworkConnected()) {
            pendingItem = downloadRequestEvent.item
            currentItem = null
            playVideo(downloadRequestEvent.item!!)
        } else {
            addFragmentToContent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteDownloadRequestEvent(deleteDownloadRequestEvent: DeleteDownloadRequestEvent) {
        supportFragmentManager.commit(allowStateLoss = true) {
            add(
                android.R.id.content,
                DeleteDownloadDialog.Companion.newInstance(deleteDownloadRequestEvent.videoId)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseCancelDownloadEvent(pauseCancelDownloadEvent: PauseCancelDownloadEvent) {
        supportFragmentManager.commit(allowStateLoss = true) {
            add(
                android.R.id.content,
                PauseCancelDialogFragment.Companion.newInstance(pauseCancelDownloadEvent.videoId)
            )
        }
    }

    /**
     * A seasonNumber of -1 means no season was chosen. An item without an id or typeName is logged
     * and ignored, and an unknown typeName opens nothing.
     */
    fun openDetailScreen(item: MWContentItem, seasonNumber: Int = -1) {
        if (item.id.isNullOrEmpty() || item.typeName.isNullOrEmpty()) {
            Logger.error("click event received for item with null id")
            return
        }
        when (item.typeName) {
            "ViewAll", "Series" -> {
                startActivity(Intent(this, DetailActivity::class.java).apply {
                    putExtra("extraItem", item)
                    putExtra("extraDefaultSeasonNumber", seasonNumber)
                })
            }
            "Season" -> {
                // A Season is not opened itself. A Series item built from its seriesId is passed
                // instead, with the season used as the default tab.
                val seriesItem = MWContentItem(
                        typeName = "Series",
                        id = item.seriesId)
                // Example: with the default -1 and item.seasonNumber 3, the value is 3. If the
                // caller passes 2, it stays 2. With -1 and an item season of 0, it stays -1.
                val defaultSeasonNumber = if (seasonNumber == -1 && item.seasonNumber > 0) item
                        .seasonNumber else seasonNumber
                startActivity(Intent(this, DetailActivity::class.java).apply {
                    putExtra("extraItem", seriesItem)
                    putExtra("extraDefaultSeasonNumber", defaultSeasonNumber)
                })
            }
            else -> {
                Logger.error("Do not know how to load detail screen for item with typeName = " +
                        item.typeName)
                return
            }
        }
    }

    /**
     * The checks run in a fixed order: reference id, token, Wi-Fi, then the progress dialog and
     * token refresh. Because the dialog appears only after every check passes, the early exits
     * leave no spinner behind.
     */
    fun playVideo(item: MWContentItem) {
        if (item.extId.isNullOrEmpty()) {
            Logger.error("reference id is null or empty when attempting to play/download video")
            return
        }

        val token = AppPreferences.accessToken
        if (token.isNullOrEmpty()) {
            openAuthScreen()
        } else {
            // Off wifi with wifi-only downloads enabled, show the wifi prompt instead.
            val connectivityManager = getSystemService(Context
                    .CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // A null activeNetworkInfo counts as not Wi-Fi. For example, on cellular with
            // Wi-Fi-only on, the prompt is shown and nothing else happens. This gate applies to
            // playback from onItemClickEvent as well as to downloads.
            val isWifi = (activeNetwork != null && activeNetwork.type ==
                    ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected)
            if (!isWifi && AppPreferences.isWifiOnly) {
                supportFragmentManager.commit(allowStateLoss = true) {
                    add(android.R.id.content, WifiPromptFragment())
                }
                return
            }

            showProgressDialog(show = true)
            baseActivityPresenter.refreshToken()
        }
    }

    fun checkForAppUpdate() {
        // The query is asynchronous, and only the success result is acted on, so a failed query
        // passes silently.
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo

        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            startUpdateFlow(appUpdateInfo)
        }
    }

    /**
     * Returns true only when the installer name equals one of the two listed package names.
     * runCatching swallows any exception, and an installer still null then yields false.
     */
    fun isInstalledFromStore(context: Context): Boolean {
        val validInstallers = ArrayList(listOf("com.android.vending", "com.google.android.feedback"))
        var installer: String? = null
        runCatching {
            if (Build.VERSION.SDK_INT >= 30) {
                installer = context.packageManager.getInstallSourceInfo(packageName).installingPackageName
            }
            installer = context.packageManager.getInstallerPackageName(packageName)
        }
        return installer in validInstallers
    }

    /**
     * An update already started by the developer is resumed without checking whether IMMEDIATE is
     * allowed. A new update starts only if IMMEDIATE is allowed, and a flexible update is never
     * started. Request code 1001 is returned to onActivityResult.
     */
    open fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        // Only immediate updates are started, when one is available or already in progress.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    1001)
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateManager?.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        1001)
            }
        }
    }

    fun checkPinLevel() {
        // Only currentItem is read, so this check never applies to a pending download.
        if (currentItem?.extId.isNullOrEmpty()) {
            Logger.error("reference id is null or empty when checking pin flow")
            return
        }

        // Check the pin level
        val pinLevel = AppPreferences.prefs.getInt("pinLevelAge", -1) // -1 means no pin level

        // A missing certification becomes -1, which fails every condition below and falls through
        // to startPlayer.
        val certificationSize = currentItem?.certification?.age ?: -1

        // Example with pin 18: certification 18 or 21 shows the pin prompt, and 16 plays. Example
        // with pin -1: 21 shows the restricted screen, 16 shows the warning unless
        // dontShowPGWarning is set, and -1 plays.
        if (pinLevel >= 0 && certificationSize >= pinLevel) {
            supportFragmentManager.commit(allowStateLoss = true) {
                add(android.R.id.content, PinPromptFragment())
            }
        } else if (pinLevel == -1 && certificationSize == 21) {
            // show restricted content when pin level is not set and content is 21 pg
            supportFragmentManager.commit(allowStateLoss = true) {
                add(android.R.id.content, RestrictedContentFragment())
            }
        } else if (pinLevel == -1 && certificationSize > 0 && !AppPreferences.prefs
                        .getBoolean("dontShowPGWarning", false)) {
            supportFragmentManager.commit(allowStateLoss = true) {
                add(android.R.id.content, WarningOverlayDialogFragment())
            }
        } else {
            startPlayer()
        }
    }

    fun startPlayer() {
        val item = currentItem
        // Returns quietly when nothing is selected, for example if a callback arrives after the
        // item was already launched.
        if (item == null || item.extId.isNullOrEmpty()) return
        val intent = Intent(this, PlayerActivity::class.java)
                .putExtra("item", item)
                .putExtra("warningOverlayShown", false)

        startActivity(intent)
        // Cleared after the launch, so a later downloadVideo callback no longer takes the playback
        // branch.
        currentItem = null
    }

    fun showProgressDialog(show: Boolean) {
        val fm = supportFragmentManager
        // The tag lookup keeps at most one progress dialog under this FragmentManager. Hiding when
        // none is present does nothing.
        val existing = fm.findFragmentByTag("progress_dialog_tag") as? DialogFragment

        if (show) {
            if (existing == null) {
                fm.commit(allowStateLoss = true) {
                    add(
                        if (findViewById<View>(R.id.fragment_container) == null) android.R.id.content
                        else R.id.fragment_container,
                        ProgressDialogFragment.newInstance(true),
                        "progress_dialog_tag"
                    )
                }
            }
        } else {
            existing?.dismissAllowingStateLoss()
        }
    }

    /**
     * Each known type stores an accountCategory in preferences, sends analytics and builds a
     * fragment. An unknown type is logged and hits the ?: return before any commit.
     * daysToExpiration and expirationTimeUnit matter only for "trial expiring soon".
     */
    fun showModal(
        modalType: String,
        daysToExpiration: Int = 0,
        expirationTimeUnit : String = "",
        isDismissible: Boolean = false
    ) {
        val fragment = when (modalType) {
            "trial expiring soon" -> {
                AppPreferences.prefs.edit().putString("accountCategory", "free_trial_expire_soon").apply()
                // Only the exact lowercase unit "days" is counted. For example, 5 with "days"
                // sends 5L, while 5 with "hours" sends 0L.
                val input = if (expirationTimeUnit == TimeUnit.DAYS.name.lowercase()) {
                    daysToExpiration.toLong()
                } else 0L
                EchoTracker.INSTANCE.sendFreeTrialEnding(input)
                FreeTrialExpirationModal.Companion.newInstance("endingSoon", daysToExpiration, expirationTimeUnit, false, 8)
            }
            "trial started" -> {
                AppPreferences.prefs.edit().putString("accountCategory", "free_trial").apply()
                EchoTracker.INSTANCE.sendFreeTrialSuccess()
                FreeTrialStartedModal()
            }
            "trial expired" -> {
                AppPreferences.prefs.edit().putString("accountCategory", "trial_expired").apply()
                EchoTracker.INSTANCE.sendFreeTrialEnding(0L)
                // The expired modal always gets 0 days and a null unit, and its dismissibility
                // comes from the caller. onTrialExpired passes true.
                FreeTrialExpirationModal.Companion.newInstance("ended", 0, null, isDismissible, 6)
            }
            "subscription started" -> {
                AppPreferences.prefs.edit().putString("accountCategory", "subscribed").apply()
                EchoTracker.INSTANCE.sendUserAction(UserActionEvent(
                    2,
                    1,
                    "subscribe_success",
                    "subscribe_success",
                    EchoTracker.defaultMetaData))
                SubscriptionStartedModal()
            }
            else -> {
                Logger.error("Don't know how to handle modal type $modalType")
                null
            }
        } ?: return

        supportFragmentManager.commit(allowStateLoss = true) {
            add(android.R.id.content, fragment)
        }
    }

    /**
     * Open hook with an empty body, so only subclasses that override it react to a pairing code.
     */
    open fun onPairingCodeReceived(code: String) {
        // Do nothing
    }

    override fun onPinRequired() {
        checkPinLevel()
    }

    fun openSettings(defaultToPinTab: Boolean) {
        val intent = Intent(this, SettingsActivity::class.java)
                .putExtra("defaultToPin", defaultToPinTab)
        startActivity(intent)
    }

    fun openAuthScreen() {
        val intent = Intent(this, AuthActivity::class.java)
                .putExtra("fromSettings", false)
                .putExtra("signInForPlayback", true)
                .putExtra("startSubscribe", false)
                .putExtra("devicePairingCode", null as String?)

        startActivity(intent)
    }

    fun registerDevice(registrationCode: String?) {
        // Registration happens only for a non-empty code and a provider exactly equal to "STARHUB"
        // or "astro", compared case-sensitively. In every other case the call does nothing.
        if (!registrationCode.isNullOrEmpty()) {
            if (AppPreferences.provider == "STARHUB" ||
                    AppPreferences.provider == "astro") {
                baseActivityPresenter.registerDevice(registrationCode, this)
            }
        }
    }
}
