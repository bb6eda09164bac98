/*
 * Static helper that sets the text screen readers announce for a view.
 */
package t4

import android.view.View

object AccessibilityUtils {

    @JvmStatic
    fun setAccessibilityDescription(view: View, description: String) {
        view.contentDescription = description
    }
}
