/*
 * Exposes view resource ids as static fields, so Java code reads them as ViewIds.name without
 * going through INSTANCE. Each value is copied from R.id when ViewIds is first initialised.
 */
package ids

import com.quarator.tve.R

/** The ids the TV views are looked up by. */
object ViewIds {
    /**
     * The web view's id.
     */
    @JvmField val webView = R.id.webView
    /**
     * digitKey1 to digitKey10 are ten key ids. Which character each key shows is set by the
     * layouts, not here.
     */
    @JvmField val digitKey1 = R.id.digitKey1
    @JvmField val digitKey2 = R.id.digitKey2
    @JvmField val digitKey3 = R.id.digitKey3
    @JvmField val digitKey4 = R.id.digitKey4
    @JvmField val digitKey5 = R.id.digitKey5
    @JvmField val digitKey6 = R.id.digitKey6
    @JvmField val digitKey7 = R.id.digitKey7
    @JvmField val digitKey8 = R.id.digitKey8
    @JvmField val digitKey9 = R.id.digitKey9
    @JvmField val digitKey10 = R.id.digitKey10
    /**
     * letterKey1 to letterKey26 are twenty-six key ids, one per field. Their numbering is the only
     * order given here.
     */
    @JvmField val letterKey1 = R.id.letterKey1
    @JvmField val letterKey2 = R.id.letterKey2
    @JvmField val letterKey3 = R.id.letterKey3
    @JvmField val letterKey4 = R.id.letterKey4
    @JvmField val letterKey5 = R.id.letterKey5
    @JvmField val letterKey6 = R.id.letterKey6
    @JvmField val letterKey7 = R.id.letterKey7
    @JvmField val letterKey8 = R.id.letterKey8
    @JvmField val letterKey9 = R.id.letterKey9
    @JvmField val letterKey10 = R.id.letterKey10
    @JvmField val letterKey11 = R.id.letterKey11
    @JvmField val letterKey12 = R.id.letterKey12
    @JvmField val letterKey13 = R.id.letterKey13
    @JvmField val letterKey14 = R.id.letterKey14
    @JvmField val letterKey15 = R.id.letterKey15
    @JvmField val letterKey16 = R.id.letterKey16
    @JvmField val letterKey17 = R.id.letterKey17
    @JvmField val letterKey18 = R.id.letterKey18
    @JvmField val letterKey19 = R.id.letterKey19
    @JvmField val letterKey20 = R.id.letterKey20
    @JvmField val letterKey21 = R.id.letterKey21
    @JvmField val letterKey22 = R.id.letterKey22
    @JvmField val letterKey23 = R.id.letterKey23
    @JvmField val letterKey24 = R.id.letterKey24
    @JvmField val letterKey25 = R.id.letterKey25
    @JvmField val letterKey26 = R.id.letterKey26
    /**
     * Delete, shift and space key ids.
     */
    @JvmField val deleteKey = R.id.deleteKey
    @JvmField val shiftKey = R.id.shiftKey
    @JvmField val spaceKey = R.id.spaceKey
    /**
     * A details list and a close button.
     */
    @JvmField val detailsList = R.id.detailsList
    @JvmField val closeButton = R.id.closeButton
    /**
     * The next-episode views: image, play icon, highlight, series name, title and description.
     */
    @JvmField val nextEpisodeImageView = R.id.nextEpisodeImageView
    @JvmField val nextEpisodePlayIcon = R.id.nextEpisodePlayIcon
    @JvmField val nextEpisodeHighlight = R.id.nextEpisodeHighlight
    @JvmField val nextEpisodeSeriesName = R.id.nextEpisodeSeriesName
    @JvmField val nextEpisodeTitle = R.id.nextEpisodeTitle
    @JvmField val nextEpisodeDescription = R.id.nextEpisodeDescription
    /**
     * A countdown's progress bar and its text.
     */
    @JvmField val countdownProgressBar = R.id.countdownProgressBar
    @JvmField val countdownText = R.id.countdownText
    /**
     * A carousel's title and its RecyclerView, plus the recommendations carousel.
     */
    @JvmField val carouselTitle = R.id.carouselTitle
    @JvmField val carouselRecyclerView = R.id.carouselRecyclerView
    @JvmField val recommendationsCarousel = R.id.recommendationsCarousel
}
