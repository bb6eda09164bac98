/*
 * Adds SVG support to Glide: input streams are decoded into SVG objects by SvgDecoder, and
 * SvgDrawableTranscoder turns those into PictureDrawable for display.
 */
package com.quarator.tve.ui.util.glide

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import svg.SvgDecoder
import svg.SvgDrawableTranscoder
import java.io.InputStream

@GlideModule
class BBCGlideModule: AppGlideModule() {
  override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    // register adds a transcoder from SVG to PictureDrawable, and append adds a decoder from
    // InputStream to SVG.
    registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
  }

  /**
   * Returning false makes Glide skip the manifest scan for declared modules.
   */
  override fun isManifestParsingEnabled(): Boolean {
    return false
  }
}
