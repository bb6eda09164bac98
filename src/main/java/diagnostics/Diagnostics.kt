package diagnostics

import android.app.Application
import logging.Logger

/**
 * Crash reporting: [setup] wraps the default handler of uncaught exceptions so that a crash is logged before the
 * process goes down; [install] puts it in place for the application.
 */
object Diagnostics {

    private var handler: Thread.UncaughtExceptionHandler? = null

    @JvmStatic
    fun setup() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        handler = Thread.UncaughtExceptionHandler { thread, error ->
            Logger.error("Crash in ${thread.name}")
            Logger.error(error)
            previous?.uncaughtException(thread, error)
        }
    }

    @JvmStatic
    fun install(application: Application) {
        Logger.log("Diagnostics installed for ${application.packageName}")
        Thread.setDefaultUncaughtExceptionHandler(handler ?: return)
    }
}
