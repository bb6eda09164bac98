package core

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the pictures the middleware names into the TV screens' image views.
 */
class ImageManager {

    fun load(url: String?, into: ImageView) {
        if (url.isNullOrEmpty()) return
        Glide.with(into).load(url).into(into)
    }
}
