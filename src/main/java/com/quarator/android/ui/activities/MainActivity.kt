package com.quarator.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The main screen. It is started by the launch screen (with the deep-link target), by sign-in and by the offline
 * modal (to open the downloads), and keeps what it was started with.
 */
class MainActivity : AppCompatActivity() {
    var openVideoPlayer = false
    var videoId: String? = null
    var streamPosition = 0
    var navSVPArguments: String? = null
    var openDownloads = false
    var brand: String? = null
    var seasonNumber = -1
    var channel: String? = null
    var category: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openVideoPlayer = intent.getBooleanExtra(EXTRA_OPEN_VIDEO_PLAYER, false)
        videoId = intent.getStringExtra(EXTRA_VIDEO_ID)
        streamPosition = intent.getIntExtra(EXTRA_STREAM_POSITION, 0)
        navSVPArguments = intent.getStringExtra(EXTRA_NAV_SVP_ARGUMENTS)
        openDownloads = intent.getBooleanExtra(EXTRA_OPEN_DOWNLOADS, false)
        brand = intent.getStringExtra(EXTRA_BRAND)
        seasonNumber = intent.getIntExtra(EXTRA_SEASON_NUMBER, -1)
        channel = intent.getStringExtra(EXTRA_CHANNEL)
        category = intent.getStringExtra(EXTRA_CATEGORY)
    }

    /** Loads the screen again (the offline retry). */
    fun reloadContent() {
        recreate()
    }

    companion object {
        const val EXTRA_OPEN_VIDEO_PLAYER = "openVideoPlayer"
        const val EXTRA_VIDEO_ID = "videoId"
        const val EXTRA_STREAM_POSITION = "streamPosition"
        const val EXTRA_NAV_SVP_ARGUMENTS = "navSVPArguments"
        const val EXTRA_OPEN_DOWNLOADS = "openDownloads"
        const val EXTRA_BRAND = "brand"
        const val EXTRA_SEASON_NUMBER = "seasonNumber"
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_CATEGORY = "category"

        /**
         * The intent that opens the main screen. Each set bit of [defaults] (bit 0 for the context, bit 1 for
         * openVideoPlayer, and so on) leaves that value at its default: false, null, 0, null, false, null,
         * -1 (no season), null, null.
         */
        fun createIntent(
            context: Context, openVideoPlayer: Boolean, videoId: String?, streamPosition: Int,
            navSVPArguments: String?, openDownloads: Boolean, brand: String?, seasonNumber: Int,
            channel: String?, category: String?, defaults: Int
        ): Intent {
            fun given(bit: Int) = defaults and (1 shl bit) == 0
            return Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_OPEN_VIDEO_PLAYER, given(1) && openVideoPlayer)
                .putExtra(EXTRA_VIDEO_ID, if (given(2)) videoId else null)
                .putExtra(EXTRA_STREAM_POSITION, if (given(3)) streamPosition else 0)
                .putExtra(EXTRA_NAV_SVP_ARGUMENTS, if (given(4)) navSVPArguments else null)
                .putExtra(EXTRA_OPEN_DOWNLOADS, given(5) && openDownloads)
                .putExtra(EXTRA_BRAND, if (given(6)) brand else null)
                .putExtra(EXTRA_SEASON_NUMBER, if (given(7)) seasonNumber else -1)
                .putExtra(EXTRA_CHANNEL, if (given(8)) channel else null)
                .putExtra(EXTRA_CATEGORY, if (given(9)) category else null)
        }
    }
}
