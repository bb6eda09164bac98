/*
 * Shows the splash screen: on start it opens or reopens a Branch session when the device is
 * online, or launches a no-internet modal when offline. Brand, season, channel or category values
 * parsed from the link path are stored in fields. Once the view exists and the app is in the
 * foreground, a 3-second delayed post hands control to the presenter. The SplashView overrides
 * show trial modals, ping the middleware and open sign-in or the main screen. After a ping
 * succeeds, the stored deep-link fields decide which of those two screens opens.
 */
package com.quarator.tve.ui.fragment.splash

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.quarator.tve.R
import com.quarator.tve.ui.activity.main.MainActivity
import com.quarator.tve.ui.activity.modal.ModalActivity
import com.quarator.tve.ui.activity.signIn.SignInActivity
import com.quarator.tve.ui.fragment.modal.ModalFragment
import j4.SplashPresenter
import j4.SplashView
import b3.NavigationService
import mc.BaseFragment
import p4.Units.MeasureUnit
import sc.Branch
import logging.Logger
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import t4.NavigationUtils

class SplashFragment : BaseFragment(), SplashView {

    /**
     * Must be assigned before the delayed post fires and before onDestroy, which reads it
     * unconditionally; otherwise the lateinit access throws.
     */
    lateinit var presenter: SplashPresenter

    /**
     * Emptied in onDestroyView so cached view references do not outlive the view hierarchy.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * Delayed navigation is posted on this handler so that onDestroyView can cancel every pending
     * post with one call.
     */
    private val navigationHandler = Handler(Looper.getMainLooper())
    /**
     * Deep-link fields start null and are filled only by the Branch callback; routeAfterPing and
     * navigateToMain read them.
     */
    private var deepLinkCategory: String? = null
    private var deepLinkBrand: String? = null
    private var deepLinkChannel: String? = null
    /**
     * -1 means no season, and routeAfterPing checks for exactly this value.
     */
    private var deepLinkSeasonNumber = -1

    /**
     * Registered as a field initializer so the registration happens before the fragment is
     * created; results go to onUpdateResult.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onUpdateResult(result)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onDestroyView() {
        // Cancels the pending 3-second post so presenter.start is not called after the view is
        // gone.
        navigationHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // If the app is not in the foreground at this moment, nothing is scheduled and this
        // fragment never starts the presenter.
        startDelayedNavigation()
    }

    /**
     * Returns true only if a running process named after this package has FOREGROUND importance; a
     * null process list gives false. It uses requireContext, so callers must check that the
     * fragment is attached.
     */
    private val isAppInForeground: Boolean
        get() {
            val am = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = am.runningAppProcesses ?: return false
            val packageName = requireContext().packageName
            return processes.any {
                it.processName == packageName &&
                        it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }
        }

    override fun onStart() {
        super.onStart()
        // The error branch of the Branch callback sets this extra to true, so later starts of the
        // same activity reinitialise the session as well.
        val forceNewSession = requireActivity().intent.getBooleanExtra(BRANCH_FORCE_NEW_SESSION, false)
        initBranchSession(forceNewSession)
    }

    private fun initBranchSession(forceNewSession: Boolean) {
        val onlineStatus = NavigationUtils.isOnline(requireContext())
        if (onlineStatus) {
            val br = Branch.sessionBuilder(requireActivity())
                .setCallback { branchLink, _, branchError ->
                    if (branchError == null) {
                        val deepLinkPath = branchLink?.getPath()
                        if (!deepLinkPath.isNullOrEmpty()) {
                            // Branches are tested in order, so a path containing both "/brand/"
                            // and "/channel/" is treated as a brand link.
                            when {
                                deepLinkPath.contains(DEEP_LINK_BRAND) -> {
                                    Logger.d("received deep link to brand")
                                    // Adding 7, the length of "/brand/", skips past its first
                                    // occurrence. For example "/brand/abc/abc-s2" leaves
                                    // "abc/abc-s2".
                                    deepLinkBrand = deepLinkPath.subSequence(
                                        deepLinkPath.indexOf(DEEP_LINK_BRAND) + 7,
                                        deepLinkPath.length
                                    ).toString()

                                    // a brand link may carry a second segment "<brand>-s<season number>"
                                    if (deepLinkBrand?.contains(   '/') == true) {
                                        val deepLinkChannelSplitJoin = deepLinkBrand!!.split("/")

                                        // Only the first two segments are used. "abc/abc-s2" gives
                                        // brand "abc" and season 2, while "abc/" gives brand "abc"
                                        // and season -1 because the empty remainder does not
                                        // parse.
                                        if (deepLinkChannelSplitJoin.isNotEmpty() && deepLinkChannelSplitJoin.size > 1) {
                                            deepLinkBrand = deepLinkChannelSplitJoin[0]

                                            val seasonNumber =
                                                deepLinkChannelSplitJoin[1].removePrefix("${deepLinkBrand}-s")

                                            // Any second segment that is not "<brand>-s" followed
                                            // by digits leaves the season at -1.
                                            deepLinkSeasonNumber = seasonNumber.toIntOrNull() ?: -1
                                        }
                                    }

                                }
                                deepLinkPath.contains(DEEP_LINK_CHANNEL) -> {
                                    Logger.d("received deep link to channel")
                                    // Adding 9, the length of "/channel/", skips past it.
                                    // "/channel/news/" gives "news/", and then only one trailing
                                    // slash is removed.
                                    deepLinkChannel = deepLinkPath.substring(
                                        deepLinkPath.indexOf(DEEP_LINK_CHANNEL) + 9,
                                        deepLinkPath.length
                                    )

                                    if (deepLinkChannel?.endsWith("/") == true) {
                                        deepLinkChannel = deepLinkChannel!!.removeSuffix("/")
                                    }
                                }
                                deepLinkPath.contains(DEEP_LINK_CATEGORY) -> {
                                    Logger.d("received deep link to category")
                                    // Adding 10, the length of "/category/", skips past it; the
                                    // same single trailing-slash trimming follows.
                                    deepLinkCategory = deepLinkPath.substring(
                                        deepLinkPath.indexOf(DEEP_LINK_CATEGORY) + 10,
                                        deepLinkPath.length
                                    )

                                    if (deepLinkCategory?.endsWith("/") == true) {
                                        deepLinkCategory = deepLinkCategory!!.removeSuffix("/")
                                    }
                                }
                            }
                            Logger.i(
                                "deepLinkBrand$deepLinkBrand, deepLinkCategory$deepLinkCategory, deepLinkChannel$deepLinkChannel, deepLinkSeasonNumber$deepLinkSeasonNumber"
                            )
                        }
                    } else {
                        // On a Branch error, the extra is set on the activity intent and the
                        // session is retried with a forced reinitialisation.
                        requireActivity().intent?.putExtra(BRANCH_FORCE_NEW_SESSION, true)
                        initBranchSession(true)
                    }
                }
                .setData(requireActivity().intent.data)

            // The builder only records the callback and data; the session starts on one of these
            // calls.
            if (forceNewSession) {
                br.reinitSession()
            } else {
                br.initSession()
            }
        } else {
            // Offline, no Branch session is started. If the modal returns RESULT_OK,
            // onUpdateResult recreates the activity, which runs onStart again.
            val modalPlayIntent = ModalActivity.createIntent(requireContext(), "no_internet")
            activityLauncher.launch(modalPlayIntent)
        }
    }

    private fun startDelayedNavigation() {
        // Checking context first keeps isAppInForeground's requireContext from throwing. The
        // activity passed to presenter.start may be null if the fragment has detached by then.
        if (context != null && isAppInForeground) {
            navigationHandler.postDelayed({
                presenter.start(activity)
            }, 3000)
        }
    }

    override fun showFreeTrialExpiringSoon(
        remainingTrialDays: Long?,
        expiryTimeMs: MeasureUnit?
    ) {
        // A null fragmentManager, as when the fragment is detached, means nothing is shown.
        // Otherwise the modal replaces the contents of the splash_fragment container.
        fragmentManager?.let { fragmentManager ->
            fragmentManager.beginTransaction()
                .replace(
                    R.id.splash_fragment,
                    ModalFragment.create(
                        "free_trial_expire_soon",
                        remainingTrialDays,
                        expiryTimeMs,
                        isOnSplash = true
                    )
                )
                .commit()
        }
    }

    override fun showPlayStoreRequired() {
        val modalPlayIntent = ModalActivity.createIntent(requireContext(), "play_store_required")
        // Started without a launcher, so its result is not observed here.
        startActivity(modalPlayIntent)
    }

    override fun showTrialExpired() {
        fragmentManager?.let { fragmentManager ->
            fragmentManager.beginTransaction()
                .replace(
                    R.id.splash_fragment,
                    ModalFragment.create("trial_expired", isOnSplash = true)
                )
                .commit()
        }
    }

    override fun openSignIn() {
        if (context != null) {
            context?.let {
                NavigationUtils.startActivity(it, SignInActivity.createIntent(it))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result with this request code is ignored here; any other result code
        // restarts the presenter flow.
        if (requestCode == UPDATE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            Logger.d("Update flow failed! Result code: $resultCode")
            presenter.start(requireActivity())
        }
    }

    private fun onUpdateResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled, by recreating the host activity; other results are
            // ignored.
            requireActivity().recreate()
        }
    }

    override fun pingMw(navigationService: NavigationService, disposables: CompositeDisposable) {
        // The subscription is created only once the lifecycle is at least STARTED. It is added to
        // the caller's CompositeDisposable, so the caller controls when it is disposed.
        lifecycleScope.launchWhenStarted {
            navigationService.pingMW()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        routeAfterPing(it)
                    }, {
                       logPingError(it)
                    }
                ).addTo(disposables)
        }
    }

    private fun logPingError(it: Throwable) {
        Logger.error(it)
    }

    /**
     * The status code is not used. When every deep-link field is empty and the season is -1,
     * sign-in opens; otherwise the main screen opens, so even a lone season of 2 leads there.
     */
    private fun routeAfterPing(statusCode: Int?) {
        if (deepLinkBrand.isNullOrEmpty() && deepLinkCategory.isNullOrEmpty() && deepLinkChannel.isNullOrEmpty() && deepLinkSeasonNumber == -1) {
            openSignIn()
        } else {
            navigateToMain()
        }
    }


    override fun navigateToMain() {
        if (context != null) {
            // All four deep-link values are passed as they stand, with null or -1 where no link
            // supplied them.
            NavigationUtils.startActivity(
                requireContext(),
                MainActivity.createIntent(
                    requireContext(),
                    deepLinkBrand,
                    deepLinkSeasonNumber,
                    deepLinkChannel,
                    deepLinkCategory
                )
            )
        }
    }

    override fun onDestroy() {
        // The presenter is notified before the superclass teardown runs.
        presenter.onDestroy()
        super.onDestroy()
    }

    // drop cached view references
    private fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        /**
         * The offsets 7, 9 and 10 used in initBranchSession equal the lengths of these three
         * prefixes, so changing a prefix requires changing its offset.
         */
        private const val DEEP_LINK_BRAND = "/brand/"
        private const val DEEP_LINK_CHANNEL = "/channel/"
        private const val DEEP_LINK_CATEGORY = "/category/"
        private const val UPDATE_REQUEST_CODE = 120
        private const val BRANCH_FORCE_NEW_SESSION = "branch_force_new_session"
    }
}
