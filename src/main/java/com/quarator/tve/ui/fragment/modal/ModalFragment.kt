/*
 * Shows one full-screen prompt whose text, buttons and tracking depend on a modal type string, and
 * carries out the navigation its presenter asks for. Arguments built by create are read in
 * onViewCreated, which falls back to the host activity's intent when no type was given. showModal
 * then fills the shared binding and wires each button to the presenter's handleAction,
 * handlePrimaryAction or handleSecondaryAction. The presenter calls back through the ModalView
 * methods here to close, open a URL or store, stack other fragments, or add and remove
 * transitionGuard, while a delayed connection retry runs on a main-thread handler that onDestroy
 * clears.
 */
package com.quarator.tve.ui.fragment.modal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarator.tve.R
import com.quarator.tve.ui.activity.main.MainActivity
import com.quarator.tve.ui.activity.webView.WebViewActivity
import javax.inject.Inject
import k2.ModalBinding
import analytics.AnalyticsManager
import progress.Lock
import mc.BaseFragment
import n3.OfferFragment
import p4.Units.MeasureUnit
import r3.ModalPresenter
import r3.ModalView
import t2.PreferenceStorage
import t4.AccessibilityUtils
import t4.NetworkUtils
import logging.Logger

/**
 * Acts as the ModalView for the presenter: it decides nothing about outcomes itself and only
 * renders views, forwards clicks and performs the screen changes the presenter requests.
 */
class ModalFragment : BaseFragment(), ModalView {

    /**
     * Passed to FragmentTransaction add and remove as a fragment, so replaceWithSplashOrModal
     * inserts it and dismissWithFade takes the same instance out again.
     */
    private val transitionGuard = Lock(true)

    /**
     * lateinit fields: reading any of them before injection has run throws, so showModal must not
     * be reached before that.
     */
    @Inject lateinit var presenter: ModalPresenter
    @Inject lateinit var preferenceStorage: PreferenceStorage
    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Inflated on first access and then kept for the fragment's lifetime, so every onCreateView
     * returns the same root view.
     */
    private val bindingLazy: ModalBinding by lazy { ModalBinding.inflate(layoutInflater) }
    private val binding: ModalBinding get() = bindingLazy

    private var isOnSplash: Boolean = false

    /**
     * Bound to the main looper, so the delayed retry check touches views on the UI thread;
     * onDestroy drops anything still queued.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    /**
     * Joins the string-array entries into one text with a bullet span on each entry. For three
     * entries A, B, C the result is "A\n\nB\n\nC": each span covers only its entry's characters,
     * and no separator follows the last one.
     */
    private fun buildGeoOptionsText(context: android.content.Context): SpannableStringBuilder {
        val options = context.resources.getStringArray(R.array.w_geo_options)
        return SpannableStringBuilder().apply {
            options.forEachIndexed { index, option ->
                val start = length
                append(option)
                // Using start captured before append and length after it makes the span cover
                // exactly this entry; EXCLUSIVE_EXCLUSIVE keeps later appended separators out of
                // it.
                setSpan(
                    BulletSpan(40),
                    start,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (index < options.size - 1) {
                    append("\n\n")
                }
            }
        }
    }

    /**
     * Adds rather than replaces, so the offer screen sits on top of this one in the same
     * container; when the fragment is detached the safe calls make this a no-op.
     */
    override fun showOfferFragment() {
        val offerFragment = OfferFragment()
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(
            R.id.modal_fragment,
            offerFragment
        )?.commit()
    }

    /**
     * Reports RESULT_OK with an empty intent before finishing, so the caller of the activity sees
     * success without extra data.
     */
    override fun closeWithResult() {
        activity?.setResult(Activity.RESULT_OK, Intent())
        activity?.finish()
    }

    override fun showModal(
        modalType: String?,
        amountExpiration: Long?,
        measureTime: String?,
        isOnPlayback: Boolean
    ) {
        // A null type leaves the screen untouched. An unknown type only gets focus and the default
        // action listener, because no when branch matches.
        modalType?.let { type ->
            binding.actionButton.requestFocus()
            // Default action wiring; the trial_expired, free_trial_expire_soon and
            // play_store_required branches replace this listener with their own.
            binding.actionButton.setOnClickListener {
                dispatchModalAction(type, isOnPlayback)
            }
            when (type) {
                "free_trial" -> {
                    binding.descriptionText.text = getString(R.string.free_trial_description)
                    binding.actionButton.text = getString(R.string.free_trial_confirmation)
                    preferenceStorage.setLastModalType("free_trial")
                    analyticsManager.trackFreeTrialView()
                    analyticsManager.trackFreeTrialPrompt()
                    // In every branch that sets it, the close button calls handlePrimaryAction,
                    // while the action button goes through dispatchModalAction to handleAction.
                    binding.closeButton.setOnClickListener { presenter.handlePrimaryAction(type, isOnPlayback) }
                }
                "astro_upgrade_flow" -> {
                    binding.titleText.text = getString(R.string.starhub_subscription_title)
                    binding.titleText.visibility = View.VISIBLE
                    binding.headerIcon.visibility = View.GONE
                    binding.descriptionText.text = getString(R.string.starhub_subscription_description)
                    binding.actionButton.text = getString(R.string.starhub_upgrade_now)
                    binding.secondaryButton.text = getString(R.string.starhub_upgrade_later)
                    binding.secondaryButton.setOnClickListener {
                        presenter.handleSecondaryAction(type, isOnPlayback)
                    }
                    binding.secondaryButton.visibility = View.VISIBLE
                    binding.closeButton.setOnClickListener { presenter.handlePrimaryAction(type, isOnPlayback) }
                }
                "unifi_upgrade_flow",
                "starhub_upgrade_flow" -> {
                    binding.titleText.text = getString(R.string.starhub_subscription_title)
                    binding.titleText.visibility = View.VISIBLE
                    binding.headerIcon.visibility = View.GONE
                    binding.descriptionText.text = getString(R.string.starhub_subscription_description)
                    binding.actionButton.text = getString(R.string.starhub_upgrade_now)
                    binding.secondaryButton.text = getString(R.string.starhub_upgrade_later)
                    binding.secondaryButton.setOnClickListener {
                        presenter.handleSecondaryAction(type, isOnPlayback)
                    }
                    binding.secondaryButton.visibility = View.VISIBLE
                    binding.closeButton.setOnClickListener { presenter.handlePrimaryAction(type, isOnPlayback) }
                }
                "trial_expired" -> {
                    binding.descriptionText.text = getString(R.string.free_trial_ended_description)
                    binding.actionButton.text = getString(R.string.free_trial_expire_action)
                    binding.secondaryButton.text =  getString(R.string.free_trial_expire_cancel)
                    binding.secondaryButton.setOnClickListener {
                        presenter.handleSecondaryAction(type, isOnPlayback)
                    }
                    binding.secondaryButton.visibility = View.VISIBLE
                    preferenceStorage.setLastModalType("trial_expired")
                    analyticsManager.trackTrialExpiredView()
                    binding.closeButton.setOnClickListener {
                        presenter.handlePrimaryAction(type, isOnPlayback)
                    }
                    // Replaces the default listener so a click both runs the action and records
                    // the expired-trial click.
                    binding.actionButton.setOnClickListener {
                        dispatchModalAction(type, isOnPlayback)
                        analyticsManager.trackTrialExpiredClick()
                    }
                }
                "free_trial_expire_soon" -> {
                    // The amount and unit are formatted into the description as text.
                    binding.descriptionText.text =
                        getString(
                            R.string.free_trial_expire_soon_description,
                            amountExpiration.toString(),
                            measureTime
                        )
                    binding.actionButton.text = getString(R.string.free_trial_expire_action)
                    binding.secondaryButton.text =  getString(R.string.free_trial_expire_cancel)
                    binding.secondaryButton.setOnClickListener {
                        presenter.handleSecondaryAction(type, isOnPlayback)
                    }
                    binding.secondaryButton.visibility = View.VISIBLE
                    // An empty or blank unit, such as the "" that create stores when no unit is
                    // given, yields null. A name that is not a MeasureUnit constant makes valueOf
                    // throw; that is logged and also yields null, which turns off both expire-soon
                    // tracking calls below.
                    val safeMeasure = measureTime?.takeIf { it.isNotBlank() }?.let {
                        try { MeasureUnit.valueOf(it) } catch (e: Exception) { Logger.d(e.toString()); null }
                    }
                    preferenceStorage.setLastModalType("free_trial_expire_soon")
                    analyticsManager.trackModalView()
                    // The tracked number depends on the unit: days passes the amount (3 days
                    // tracks 3), day always tracks 1, and any other unit tracks 0. Nothing is
                    // tracked when unit or amount is null.
                    if (safeMeasure != null && amountExpiration != null) {
                        if (safeMeasure == MeasureUnit.days) {
                            analyticsManager.trackExpireSoonView(amountExpiration)
                        } else if (safeMeasure == MeasureUnit.day) {
                            analyticsManager.trackExpireSoonView(1)
                        } else {
                            analyticsManager.trackExpireSoonView(0)
                        }
                    }
                    binding.closeButton.setOnClickListener {
                        presenter.handlePrimaryAction(type, isOnPlayback)
                    }
                    binding.actionButton.setOnClickListener {
                        dispatchModalAction(type, isOnPlayback)
                        if (safeMeasure != null && amountExpiration != null) {
                            if (safeMeasure == MeasureUnit.days) {
                                analyticsManager.trackExpireSoonClick(amountExpiration)
                            } else if (safeMeasure == MeasureUnit.day) {
                                analyticsManager.trackExpireSoonClick(1)
                            } else {
                                analyticsManager.trackExpireSoonClick(0)
                            }
                        }
                    }
                }
                "subscribed" -> {
                    binding.descriptionText.text = getString(R.string.subscription_description)
                    binding.actionButton.text = getString(R.string.free_trial_confirmation)
                    binding.secondaryButton.visibility = View.GONE
                    preferenceStorage.setLastModalType("subscribed")
                    binding.closeButton.setOnClickListener { presenter.handlePrimaryAction(type, isOnPlayback) }
                }
                "play_store_required" -> {
                    binding.descriptionText.text = getString(R.string.play_store_required_description)
                    binding.actionButton.text = getString(R.string.free_trial_confirmation)
                    // The store prompt's action opens the store through the presenter instead of
                    // handleAction, and close simply finishes the activity.
                    binding.actionButton.setOnClickListener {
                        presenter.openPlayStore(requireContext())
                    }
                    binding.closeButton.setOnClickListener {
                        activity?.finish()
                    }
                }
                "geo_restriction" -> {
                    // Hides the standard modal content and close button and shows a separate
                    // layout, so browsing away (which finishes the activity) is the only way out
                    // here.
                    binding.modalContent.visibility = View.GONE
                    binding.closeButton.visibility = View.GONE
                    binding.geoRestrictionLayout.apply {
                        root.visibility = View.VISIBLE
                        optionsText.text = buildGeoOptionsText(requireContext())
                        browseButton.apply {
                            AccessibilityUtils.setAccessibilityDescription(
                                this,
                                getString(R.string.w_geo_browse_cd)
                            )
                            setOnClickListener { requireActivity().finish() }
                        }
                    }
                }
                "no_internet" -> {
                    binding.modalContent.visibility = View.GONE
                    binding.closeButton.visibility = View.GONE
                    binding.noInternetLayout.apply {
                        root.visibility = View.VISIBLE
                        // Hiding the button while the spinner shows blocks repeat taps. After 3000
                        // ms the connection is checked: if online, the presenter retries; if not,
                        // the button comes back and the spinner hides.
                        retryButton.setOnClickListener {
                            retryButton.visibility = View.GONE
                            loadingIndicator.visibility = View.VISIBLE
                            retryHandler.postDelayed({
                                if (NetworkUtils.isOnline(requireContext())) {
                                    presenter.retryConnection()
                                } else {
                                    retryButton.visibility = View.VISIBLE
                                    loadingIndicator.visibility = View.GONE
                                }
                            }, 3000)
                        }
                    }
                }
                "confirmation_settings" -> {
                    binding.descriptionText.text = getString(R.string.pin_set_up_success)
                    binding.actionButton.text = getString(R.string.continue_button)
                    binding.closeButton.setOnClickListener { presenter.handlePrimaryAction(type, isOnPlayback) }
                    // Only this type makes the header icon visible, while the upgrade flows hide
                    // it.
                    binding.headerIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Funnels every default action click to the presenter with the type and playback flag captured
     * when showModal ran.
     */
    private fun dispatchModalAction(modalType: String, isOnPlayback: Boolean) {
        presenter.handleAction(modalType, isOnPlayback)
    }

    override fun openUpgradeUrl(deviceId: String?, serialNumber: String?, isTrial: String) {
        // Chooses the upgrade URL from the stored provider key; any unmatched or missing key falls
        // through to the last URL.
        val provider = preferenceStorage.getProvider()
        val url = when (provider) {
            "STARHUB" -> getString(R.string.starhub_upgrade_url)
            "ASTRO" -> getString(R.string.astro_upgrade_url)
            else -> getString(R.string.unifi_upgrade_url)
        }
        // The web view is started before the hosting activity finishes, so it takes over the
        // screen; if the fragment is detached, neither happens.
        activity?.let {
            it.startActivity(WebViewActivity.createIntent(it, url))
        }
        activity?.finish()
    }

    override fun dismissWithFade() {
        // Uses the built-in fade pair and removes transitionGuard; with no fragment manager this
        // does nothing.
        fragmentManager?.beginTransaction()?.apply {
            setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            remove(transitionGuard)
            commit()
        }
    }

    override fun replaceWithSplashOrModal() {
        fragmentManager?.beginTransaction()?.apply {
            // Chooses the container from isOnSplash, which onViewCreated sets, so this depends on
            // onViewCreated having run. commitAllowingStateLoss lets the add go through even after
            // state was saved, at the cost that it may be lost if the activity is restored.
            add(
                if (isOnSplash) R.id.splash_fragment else R.id.modal_fragment,
                transitionGuard
            )
            commitAllowingStateLoss()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 600 with RESULT_OK counts. An absent code_response extra reads as 0
        // and is handled the same as an explicit 0.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            val resultCodeFromMax = data!!.getIntExtra("code_response", 0)
            if (resultCodeFromMax == 0) {
                presenter.onParentalCodeVerified()
            }
        }
    }

    override fun onDestroy() {
        // Queued retry callbacks are removed first, so a pending check cannot call requireContext
        // or the presenter after teardown.
        retryHandler.removeCallbacksAndMessages(null)
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * The inflater and container are ignored, because the binding inflates itself from the
     * fragment's layoutInflater.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing flag both mean false.
        isOnSplash = arguments?.getBoolean("is_on_splash", false) ?: false
        arguments?.getString("modal_type_key").run {
            // With no type in the arguments, the type comes from the activity's intent, and only
            // it and isOnPlayback = true are passed. Otherwise all four values come from the
            // bundle that create wrote.
            if (this.isNullOrEmpty()) showModal(activity!!.intent.getStringExtra("modal_type_key"),
                isOnPlayback = true)
            else showModal(
                arguments?.getString("modal_type_key"),
                arguments?.getLong("amount_expiration_key", 0),
                arguments?.getString("measure_time_key"),
                arguments?.getBoolean("is_on_playback", false)!!
            )
        }
    }

    /**
     * Same effect as closeWithResult: RESULT_OK with an empty intent, then finish.
     */
    override fun closeActivity() {
        activity?.setResult(Activity.RESULT_OK, Intent())
        activity?.finish()
    }

    /**
     * Hands back navigation to the activity's own handling, so the behaviour follows the host
     * activity.
     */
    override fun handleBackPressed() {
        activity?.onBackPressed()
    }

    /**
     * Starts whatever intent the presenter built, without changing it.
     */
    override fun launchStore(openStore: Intent) {
        startActivity(openStore)
    }

    override fun openMainScreen() {
        startActivity(MainActivity.createIntent(requireContext()))
    }

    /**
     * Builds the argument bundle that onViewCreated reads back under the same keys. Passing an
     * explicit null for the amount, playback or splash flag throws on the !! below; leaving them
     * out uses the non-null defaults.
     */
    companion object ArgsFactory {
        fun create(
            modalType: String?,
            amountExpiration: Long? = 0,
            measureTime: MeasureUnit? = null,
            isOnPlayback: Boolean? = false,
            isOnSplash: Boolean? = false
        ): ModalFragment {
            val modalFragment = ModalFragment()
            val args = Bundle()
            args.putString("modal_type_key", modalType)
            args.putLong("amount_expiration_key", amountExpiration!!)
            // The unit is stored as its enum name, and null becomes "", which showModal treats as
            // no unit. For example, days with amount 3 is stored as "days" and read back as days.
            args.putString("measure_time_key", measureTime?.name ?: "")
            args.putBoolean("is_on_playback", isOnPlayback!!)
            args.putBoolean("is_on_splash", isOnSplash!!)
            modalFragment.arguments = args
            return modalFragment
        }
    }
}
