package analytics

/**
 * [AnalyticsManager] that reports each event through [Analytics].
 */
class TvAnalyticsManager : AnalyticsManager {
    override fun trackBackPress() = Analytics.track("back_press")
    override fun trackFreeTrialView() = Analytics.track("free_trial_view")
    override fun trackFreeTrialPrompt() = Analytics.track("free_trial_prompt")
    override fun trackTrialExpiredView() = Analytics.track("trial_expired_view")
    override fun trackTrialExpiredClick() = Analytics.track("trial_expired_click")
    override fun trackModalView() = Analytics.track("modal_view")
    override fun trackExpireSoonView(days: Long) = Analytics.track("expire_soon_view", days)
    override fun trackExpireSoonClick(days: Long) = Analytics.track("expire_soon_click", days)
    override fun trackAuthorised() = Analytics.track("authorised")
}
