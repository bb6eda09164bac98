package ids

import com.quarator.tve.R

/** The ids the TV views are looked up by. */
object ViewIds {
    @JvmField val webView = R.id.webView
    @JvmField val detailsList = R.id.detailsList
    @JvmField val closeButton = R.id.closeButton
    @JvmField val nextEpisodeImageView = R.id.nextEpisodeImageView
    @JvmField val nextEpisodePlayIcon = R.id.nextEpisodePlayIcon
    @JvmField val nextEpisodeHighlight = R.id.nextEpisodeHighlight
    @JvmField val nextEpisodeSeriesName = R.id.nextEpisodeSeriesName
    @JvmField val nextEpisodeTitle = R.id.nextEpisodeTitle
    @JvmField val nextEpisodeDescription = R.id.nextEpisodeDescription
    @JvmField val countdownProgressBar = R.id.countdownProgressBar
    @JvmField val countdownText = R.id.countdownText
    @JvmField val carouselTitle = R.id.carouselTitle
    @JvmField val carouselRecyclerView = R.id.carouselRecyclerView
    @JvmField val recommendationsCarousel = R.id.recommendationsCarousel
}
