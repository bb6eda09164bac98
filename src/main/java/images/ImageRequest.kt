package images

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a picture by its URL into an image view. */
class ImageRequest(private val context: Context) {

    fun loadImage(url: String, into: ImageView) {
        Glide.with(context).load(url).into(into)
    }
}
