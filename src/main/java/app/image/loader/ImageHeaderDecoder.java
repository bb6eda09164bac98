/*
 * Holds what is passed in for reading image headers: the header parsers, a type parser, a Glide
 * array pool and a content resolver. It also holds a byte array pool, all in final fields.
 */
package app.image.loader;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

import pool.ByteArrayPool;

public final class ImageHeaderDecoder {
    public static final ByteArrayPool EMPTY_POOL;
    public final ContentResolver contentResolver;
    public final ArrayPool imageHeaderReader;
    public final List<ImageHeaderParser> headerParsers;
    public final ImageTypeParser imageTypeParser;
    public final ByteArrayPool byteArrayPool;

    static {
        ByteArrayPool defaultPool = new ByteArrayPool();
        EMPTY_POOL = defaultPool;
    }

    public ImageHeaderDecoder(List<ImageHeaderParser> headerParsers, ImageTypeParser imageTypeParser, ArrayPool imageHeaderReader, ContentResolver contentResolver) {
        super();
        // Every instance gets the same static pool object instead of creating its own, so all
        // decoders share one pool.
        ByteArrayPool defaultPool = EMPTY_POOL;
        this.byteArrayPool = defaultPool;
        this.imageTypeParser = imageTypeParser;
        this.imageHeaderReader = imageHeaderReader;
        this.contentResolver = contentResolver;
        this.headerParsers = headerParsers;
    }
}
