/*
 * Shows an upcoming episode card with a countdown. Listeners for close, play and focus are wired
 * once at inflation. Assigning item refills the texts, the image and the countdown maximum.
 * Callers then call setProgress with each remaining count. A card click reads item at click time,
 * so reassigning it changes what plays.
 */
package com.quarator.tve.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quarator.tve.R
import com.quarator.tve.domain.model.MWContentItem
import ids.ViewIds
import images.ImageRequest
import logging.Logger
import playback.PlaybackHost

class NextEpisodeView @JvmOverloads constructor(context: Context, attr: AttributeSet) : ConstraintLayout(context, attr) {

    init {
        View.inflate(context, R.layout.next_episode_view, this)

        // Closing finishes the host only when the context is an AppCompatActivity; in any other
        // context the button does nothing.
        findViewById<Button>(ViewIds.closeButton).setOnClickListener {
            (context as? AppCompatActivity)?.finish()
        }

        findViewById<ImageView>(ViewIds.nextEpisodeImageView).setOnClickListener {
            Logger.log("next episode clicked")
            // Nothing happens while item is null or when the context does not implement
            // PlaybackHost.
            item?.let { nextItem ->
                if (context is PlaybackHost) {
                    (context as PlaybackHost).startPlayback(item = nextItem, checkPlayability = true)
                }
            }
        }
        // Focus changes the card background, play icon and highlight colour together, so these
        // three visuals must stay in step.
        findViewById<ImageView>(ViewIds.nextEpisodeImageView).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<ImageView>(ViewIds.nextEpisodeImageView).setBackgroundResource(R.drawable.focused_card_background)
            } else {
                findViewById<ImageView>(ViewIds.nextEpisodeImageView).background = null
            }

            findViewById<ImageView>(ViewIds.nextEpisodePlayIcon).setImageResource(if (hasFocus) R.drawable.ic_play_black_big else R.drawable.ic_play_pink)
            findViewById<View>(ViewIds.nextEpisodeHighlight).setBackgroundColor(ContextCompat.getColor(context, if (hasFocus) R.color.mid_pink else R.color.black_90))
        }

        findViewById<Button>(ViewIds.closeButton).setOnFocusChangeListener { _, hasFocus ->
            findViewById<Button>(ViewIds.closeButton).setTextColor(ContextCompat.getColor(context, if (hasFocus) R.color.colorAccent else R.color.white))
        }
    }

    var item: MWContentItem? = null
        set(value) {
            field = value
            // The image loads only when a URL is present; otherwise the view keeps whatever image
            // it already had.
            value?.tile?.image?.url?.let { _ ->
                ImageRequest(context).loadImage(item?.tile?.image?.url!!, findViewById<ImageView>(ViewIds.nextEpisodeImageView))
            }

            // Texts are set even for a null item, which clears them. Title and description prefer
            // the tile's values and fall back to the item's own.
            findViewById<TextView>(ViewIds.nextEpisodeSeriesName).text = item?.series?.name
            findViewById<TextView>(ViewIds.nextEpisodeTitle).text = item?.tile?.title ?: item?.name
            findViewById<TextView>(ViewIds.nextEpisodeDescription).text = item?.tile?.description ?: item?.description



            // This maximum of 10 matches the 10 used in setProgress.
            findViewById<ProgressBar>(ViewIds.countdownProgressBar).max = 10
        }

    fun setProgress(currentProgress: Int) {
        // the bar fills up as the remaining count goes down
        findViewById<ProgressBar>(ViewIds.countdownProgressBar).progress = 10 - currentProgress
        // For example, a remaining count of 3 gives a bar progress of 7 out of 10 and shows "3".
        findViewById<TextView>(ViewIds.countdownText).text = currentProgress.toString()
    }

    companion object
}
