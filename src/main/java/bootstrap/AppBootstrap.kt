package bootstrap

import android.app.Application
import sc.Branch

/**
 * Sets up what the TV program needs before its first screen: the deep-link SDK.
 */
object AppBootstrap {

    @JvmStatic
    fun start(application: Application) {
        Branch.getAutoInstance(application)
    }
}
