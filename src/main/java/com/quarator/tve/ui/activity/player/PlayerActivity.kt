package com.quarator.tve.ui.activity.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.MimeTypes
import com.google.gson.JsonParser
import com.quarator.tve.R
import com.quarator.tve.domain.model.Episode
import d3.BaseActivity
import endpoints.Endpoints
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Plays an episode: looks its video up in the player's video catalog by the episode's reference id and plays the
 * video's DASH source with ExoPlayer.
 */
class PlayerActivity : BaseActivity() {

    lateinit var client: OkHttpClient

    var player: ExoPlayer? = null
        private set

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        val episode = intent.getParcelableExtra<Episode>(EXTRA_EPISODE) ?: return finish()
        findViewById<TextView>(R.id.playerTitle).text = episode.nameAndNumber(this)
        Single.fromCallable { dashSource(episode.video.videoId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ play(it) }, { Logger.logError(it) })
            .addTo(disposables)
    }

    override fun onDestroy() {
        disposables.clear()
        player?.release()
        player = null
        super.onDestroy()
    }

    fun closePlayer() {
        finish()
    }

    private fun play(source: String) {
        player = ExoPlayer.Builder(this).build().apply {
            setVideoSurfaceView(findViewById<SurfaceView>(R.id.playerSurface))
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    Logger.logError(error)
                }
            })
            setMediaItem(MediaItem.Builder().setUri(source).setMimeType(MimeTypes.APPLICATION_MPD).build())
            playWhenReady = true
            prepare()
        }
    }

    /** `GET videos/ref:{referenceId}` of the video catalog: the first DASH source of the video. */
    private fun dashSource(referenceId: String): String {
        val url = Endpoints.resolve("https://videos.example/playback/v1/accounts/$ACCOUNT/videos/ref:$referenceId")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Video $referenceId: HTTP ${response.code}")
            return JsonParser.parseString(response.body!!.string()).asJsonObject.getAsJsonArray("sources")
                .map { it.asJsonObject }
                .first { it.get("type")?.asString == MimeTypes.APPLICATION_MPD }
                .get("src").asString
        }
    }

    companion object {
        private const val EXTRA_EPISODE = "EXTRA_EPISODE"
        private const val ACCOUNT = "tv"

        fun createIntent(context: Context, episode: Episode): Intent =
            Intent(context, PlayerActivity::class.java).putExtra(EXTRA_EPISODE, episode)
    }
}
