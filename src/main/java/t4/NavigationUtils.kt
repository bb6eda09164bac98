/*
 * Static wrappers for Java callers: the connectivity check goes to NetworkUtils, and launching
 * goes to the given context.
 */
package t4

import android.content.Context
import android.content.Intent

/** The splash screen's checks and moves. */
object NavigationUtils {

    @JvmStatic
    fun isOnline(context: Context): Boolean = NetworkUtils.isOnline(context)

    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        context.startActivity(intent)
    }
}
