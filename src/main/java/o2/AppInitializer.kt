package o2

import android.app.Activity
import sc.Branch

/**
 * Makes sure the deep-link SDK is set up before the launch screen starts its session.
 */
object AppInitializer {

    @JvmStatic
    fun initialize(activity: Activity) {
        Branch.getAutoInstance(activity)
    }
}
