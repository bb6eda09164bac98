/*
 * Maps each AnalyticsManager event to a fixed event name and forwards it, with its arguments in
 * order, to Analytics.track, which writes it to the log. The class is open, and each override can
 * be replaced one by one in a subclass.
 */
package analytics

import com.quarator.tve.domain.model.MWContentItem

/**
 * [AnalyticsManager] that reports each event through [Analytics].
 */
open class TvAnalyticsManager : AnalyticsManager {
    override fun trackBackPress() = Analytics.track("back_press")
    override fun trackFreeTrialView() = Analytics.track("free_trial_view")
    override fun trackFreeTrialPrompt() = Analytics.track("free_trial_prompt")
    override fun trackTrialExpiredView() = Analytics.track("trial_expired_view")
    override fun trackTrialExpiredClick() = Analytics.track("trial_expired_click")
    override fun trackModalView() = Analytics.track("modal_view")
    override fun trackExpireSoonView(days: Long) = Analytics.track("expire_soon_view", days)
    override fun trackExpireSoonClick(days: Long) = Analytics.track("expire_soon_click", days)
    override fun initialize() = Analytics.track("initialize")
    override fun trackSearchResults(searchTerm: String, resultCount: Int) =
        Analytics.track("search_results", searchTerm, resultCount)
    override fun trackAuthorised() = Analytics.track("authorised")
    override fun trackClick(item: MWContentItem, section: String?, position: Int, label: String?) =
        Analytics.track("click", item.id, section, position, label)
}
