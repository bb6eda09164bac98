/*
 * Lets any Context start an activity from a ready-made intent.
 */
package extensions

import android.content.Context
import android.content.Intent

fun Context.launchActivity(intent: Intent) {
    startActivity(intent)
}
