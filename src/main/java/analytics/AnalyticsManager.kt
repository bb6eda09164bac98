package analytics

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
    fun trackAuthorised()
}
