/*
 * A Glide ResourceDecoder that parses a stream with AndroidSVG and wraps the result in a
 * SimpleResource.
 */
package svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Reads an SVG document from a stream; a requested size becomes the document's size.
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {

  /**
   * Accepts every stream, so input that is not SVG fails only later, inside decode.
   */
  override fun handles(source: InputStream, options: Options): Boolean = true

  override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
    try {
      val svg = SVG.getFromInputStream(source)
      // SIZE_ORIGINAL means no size was asked for. Otherwise, a width of 200 sets the document
      // width to 200f, which scales the rendering.
      if (width != Target.SIZE_ORIGINAL) svg.documentWidth = width.toFloat()
      if (height != Target.SIZE_ORIGINAL) svg.documentHeight = height.toFloat()
      return SimpleResource(svg)
    } catch (e: SVGParseException) {
      // Parse errors become IOException, the exception type Glide expects from a failed decode.
      throw IOException("Cannot load SVG from stream", e)
    }
  }
}
