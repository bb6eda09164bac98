/*
 * Looks up the modal's views once, under root, when the binding is built. The two included layouts
 * get their own nested bindings. inflate is the only way to build the outer binding.
 */
package k2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quarator.tve.R

/** View binding of `fragment_modal`. */
class ModalBinding private constructor(val root: View) {
    val modalContent: View = root.findViewById(R.id.modalContent)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val headerIcon: ImageView = root.findViewById(R.id.headerIcon)
    val descriptionText: TextView = root.findViewById(R.id.descriptionText)
    val actionButton: Button = root.findViewById(R.id.actionButton)
    val secondaryButton: Button = root.findViewById(R.id.secondaryButton)
    val closeButton: View = root.findViewById(R.id.closeButton)
    /**
     * Each nested binding searches only under its include's root. Its ids therefore resolve inside
     * that include even if the modal reuses the same ids elsewhere.
     */
    val geoRestrictionLayout = GeoRestrictionBinding(root.findViewById(R.id.geoRestrictionLayout))
    val noInternetLayout = NoInternetBinding(root.findViewById(R.id.noInternetLayout))

    /** View binding of the included `layout_geo_restriction`. */
    class GeoRestrictionBinding(val root: View) {
        // Both views must exist inside the included layout, or building the outer ModalBinding
        // throws.
        val optionsText: TextView = root.findViewById(R.id.optionsText)
        val browseButton: View = root.findViewById(R.id.browseButton)
    }

    /** View binding of the included `layout_no_internet`. */
    class NoInternetBinding(val root: View) {
        val retryButton: View = root.findViewById(R.id.retryButton)
        val loadingIndicator: View = root.findViewById(R.id.loadingIndicator)
    }

    /**
     * The defaults inflate the layout detached, and Java callers see only the full three-argument
     * form.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ModalBinding(inflater.inflate(R.layout.fragment_modal, parent, attachToParent))
    }
}
