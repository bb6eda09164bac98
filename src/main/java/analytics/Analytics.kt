package analytics

import android.app.Application
import logging.Logger

/**
 * The TV program's analytics entry point. No analytics SDK is on hand here: events go to the log.
 */
object Analytics {

    @JvmStatic
    fun start(application: Application) {
        Logger.log("Analytics started for ${application.packageName}")
    }

    @JvmStatic
    fun track(event: String, vararg values: Any?) {
        Logger.log("Analytics: $event", *values)
    }

    /** The main screen's menu sections. */
    enum class NavigationEvent { HOME, CHANNELS, CATEGORIES }

    @JvmStatic
    fun trackNavigation(event: NavigationEvent) {
        track("navigation", event.name)
    }
}
