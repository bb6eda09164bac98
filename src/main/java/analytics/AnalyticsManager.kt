/*
 * Lists the events the TV screens report: views and clicks of the trial and expiry prompts, back
 * presses, search results, sign-in and content clicks, plus an initialize call.
 */
package analytics

import com.quarator.tve.domain.model.MWContentItem

/**
 * The TV screens' analytics events.
 */
interface AnalyticsManager {
    fun trackBackPress()
    fun trackFreeTrialView()
    fun trackFreeTrialPrompt()
    fun trackTrialExpiredView()
    fun trackTrialExpiredClick()
    fun trackModalView()
    fun trackExpireSoonView(days: Long)
    fun trackExpireSoonClick(days: Long)
    fun initialize()
    fun trackSearchResults(searchTerm: String, resultCount: Int)
    fun trackAuthorised()
    fun trackClick(item: MWContentItem, section: String?, position: Int, label: String?)
}
