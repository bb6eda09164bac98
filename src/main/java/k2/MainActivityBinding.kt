/*
 * Looks up the main screen's views once, under root, at construction. Later code reads these
 * fields without searching the hierarchy again.
 */
package k2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarator.tve.R
import q4.NavigationMenu

/** View binding of `activity_main`. */
class MainActivityBinding private constructor(val root: View) {
    val mainContainer: View = root.findViewById(R.id.mainContainer)
    val bottomNavigation: NavigationMenu = root.findViewById(R.id.bottomNavigation)
    val fragmentContainer: View = root.findViewById(R.id.fragment_container)
    val welcomeMessage: View = root.findViewById(R.id.welcomeMessage)
    val brandLogo: View = root.findViewById(R.id.brandLogo)

    companion object {
        // Java sees only the three-argument form, because there is no @JvmOverloads. From Kotlin
        // the defaults inflate it detached, so the caller must attach root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            MainActivityBinding(inflater.inflate(R.layout.activity_main, parent, attachToParent))
    }
}
