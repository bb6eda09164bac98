/*
 * Plays one item at a time in a single ExoPlayer. onCreate loads the episode from the intent. load
 * fetches the playback metadata and the DASH source off the main thread, then play creates the
 * player on first use and swaps in the new source. The player's listener posts progress and, at
 * the end, shows the end screen, whose countdown calls startPlayback and so runs load again for
 * the next episode. player, metadata and countdown are shared across these steps, and onDestroy
 * stops the subscriptions, cancels the countdown and releases the player.
 */
package com.quarator.tve.ui.activity.player

import analytics.AnalyticsManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.MimeTypes
import com.quarator.tve.R
import com.quarator.tve.domain.model.Episode
import com.quarator.tve.domain.model.MWContentItem
import com.quarator.tve.domain.model.MWPlaybackMetadataItem
import com.quarator.tve.domain.model.MWPlaybackUpdateItem
import com.quarator.tve.ui.activity.error.ErrorActivity
import com.quarator.tve.ui.view.NextEpisodeView
import com.quarator.tve.ui.view.RecommendationsView
import d3.BaseActivity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import logging.Logger
import playback.PlaybackHost
import playback.PlaybackService
import t2.PreferenceStorage
import java.util.concurrent.TimeUnit

/**
 * Plays an episode: its playback metadata names the video's reference id, the player's video catalog gives the
 * video's DASH source, and ExoPlayer plays it. When the episode ends, the end screen offers the next episode (played
 * after a countdown) and the recommendations. The viewer's progress goes to the middleware while it plays (every
 * [PROGRESS_SECONDS] s), when it pauses and when the screen is left; the end completes it.
 */
class PlayerActivity : BaseActivity(), PlaybackHost {

    /**
     * These fields are set by the application's component in BaseActivity.onCreate before
     * super.onCreate runs. Reading them earlier throws.
     */
    lateinit var playbackService: PlaybackService
    lateinit var preferenceStorage: PreferenceStorage
    lateinit var analyticsManager: AnalyticsManager

    var player: ExoPlayer? = null
        private set

    /**
     * Holds the metadata of the item loaded last. It is null until the first load succeeds, and
     * postProgress and showEndScreen do nothing with it until then.
     */
    private var metadata: MWPlaybackMetadataItem? = null
    private var countdown: CountDownTimer? = null
    /**
     * This holds the load and interval subscriptions. The progress posts are not added, so a post
     * started in onPause still completes after the screen closes.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        // With no episode extra the activity finishes at once; finish() returns Unit, which
        // satisfies the elvis.
        val episode = intent.getParcelableExtra<Episode>(EXTRA_EPISODE) ?: return finish()
        load(episode.id, false)
        // The interval ticks on the main thread, so reading the player is allowed. A paused player
        // is skipped because its progress was already posted when it paused.
        Observable.interval(PROGRESS_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { if (player?.isPlaying == true) postProgress(false) }
            .addTo(disposables)
    }

    override fun onPause() {
        postProgress(false)
        super.onPause()
    }

    override fun onDestroy() {
        // Disposing first keeps a pending load from touching views or calling play after the
        // player is released.
        disposables.clear()
        countdown?.cancel()
        player?.release()
        player = null
        super.onDestroy()
    }

    /** The item is played here, in place of the one that played. */
    override fun startPlayback(item: MWContentItem, checkPlayability: Boolean) {
        // An item without an id is ignored.
        item.id?.let { load(it, checkPlayability) }
    }

    /** Closes the end screen. */
    fun closePlayer() {
        // Cancelling the countdown keeps the next episode from starting after the end screen is
        // closed.
        countdown?.cancel()
        findViewById<View>(R.id.playerEndScreen).visibility = View.GONE
    }

    private fun load(contentId: String, checkPlayability: Boolean) {
        Single.fromCallable {
            if (checkPlayability && !playbackService.isAuthorised(contentId, preferenceStorage.getAccessToken())) {
                throw SecurityException("Not authorised to play $contentId")
            }
            val metadata = playbackService.metadata(contentId)
            // The !! throws when the metadata has no extId. That failure, like a refused
            // authorisation, goes to the error branch below.
            metadata to playbackService.dashSource(metadata.extId!!)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (metadata, source) ->
                closePlayer()
                // metadata is replaced before play, so progress posted for the new item carries
                // the new item's ids.
                this.metadata = metadata
                findViewById<TextView>(R.id.playerTitle).text = metadata.name
                findViewById<NextEpisodeView>(R.id.nextEpisodeView).item = metadata.next
                findViewById<RecommendationsView>(R.id.recommendationsView).component = metadata.recommendations
                play(source)
            }, {
                Logger.logError(it)
                // Any failure in the chain, such as authorisation, metadata or source, opens the
                // error screen.
                startActivity(ErrorActivity.createIntent(this, 3000))
            })
            .addTo(disposables)
    }

    private fun play(source: String) {
        // The listener is attached only when the player is first built. Later items reuse both the
        // player and its listener.
        val player = player ?: ExoPlayer.Builder(this).build().also {
            it.setVideoSurfaceView(findViewById<SurfaceView>(R.id.playerSurface))
            it.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    if (state == Player.STATE_ENDED) {
                        // The completed progress is posted before the end screen shows, while
                        // metadata still names the item that ended.
                        postProgress(true)
                        showEndScreen()
                    }
                }

                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    // This fires on pause, so the position reached is posted as soon as playback
                    // stops.
                    if (!playWhenReady) postProgress(false)
                }

                override fun onPlayerError(error: PlaybackException) {
                    Logger.logError(error)
                }
            })
            player = it
        }
        // The MPD MIME type makes ExoPlayer treat the source as DASH whatever its URI looks like.
        // setMediaItem replaces any item played before.
        player.setMediaItem(MediaItem.Builder().setUri(source).setMimeType(MimeTypes.APPLICATION_MPD).build())
        player.playWhenReady = true
        player.prepare()
    }

    /** The playing item's progress (the part played; 1.0 when [complete]) as the signed-in viewer's. */
    private fun postProgress(complete: Boolean) {
        val player = player ?: return
        val metadata = metadata ?: return
        // The duration is not yet known (negative) before the media is prepared, and this guard
        // also prevents division by zero. For example, 450000 ms of 1800000 ms posts 0.25.
        if (player.duration <= 0) return
        val item = MWPlaybackUpdateItem(metadata.id, metadata.seriesMetadata?.id,
            if (complete) 1f else player.currentPosition.toFloat() / player.duration)
        // The token is read here on the calling thread, and only the network call moves to the io
        // thread.
        val token = preferenceStorage.getAccessToken()
        Completable.fromAction { playbackService.postProgress(item, token, complete) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Logger.logError(it) })
    }

    private fun showEndScreen() {
        findViewById<View>(R.id.playerEndScreen).visibility = View.VISIBLE
        // Recommendations show for every ended item. Without a next episode the method returns
        // here, and no countdown starts.
        findViewById<RecommendationsView>(R.id.recommendationsView).showAndResetCarousel(analyticsManager)
        val next = metadata?.next ?: return
        val nextEpisodeView = findViewById<NextEpisodeView>(R.id.nextEpisodeView)
        // The 10-second timer ticks once a second, and its first tick comes right after start().
        countdown = object : CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is rounded up to whole seconds. 9400 ms left shows 10 and
                // 8990 ms shows 9, so 0 appears only in onFinish.
                nextEpisodeView.setProgress(((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() {
                nextEpisodeView.setProgress(0)
                // Unlike the first item, an episode that starts by itself is checked for
                // authorisation before it plays.
                startPlayback(next, checkPlayability = true)
            }
        }.start()
    }

    companion object {
        private const val EXTRA_EPISODE = "EXTRA_EPISODE"
        private const val COUNTDOWN_SECONDS = 10
        private const val PROGRESS_SECONDS = 30L

        fun createIntent(context: Context, episode: Episode): Intent =
            Intent(context, PlayerActivity::class.java).putExtra(EXTRA_EPISODE, episode)
    }
}
