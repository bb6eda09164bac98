package ids

import com.quarator.tve.R

/** The ids the TV views are looked up by. */
object ViewIds {
    @JvmField val webView = R.id.webView
    @JvmField val detailsList = R.id.detailsList
}
