package image.cache;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

/**
 * Because it extends CacheKey, every transformation must implement equals, hashCode and
 * updateDigest consistently with its output.
 */
public interface Transformation<T> extends CacheKey {
    /**
     * Returns a transformed {@link Resource} for the given requested dimensions.
     *
     * @param context A context.
     * @param resource The loaded resource.
     * @param outWidth The width in pixels the transformed resource will be displayed in.
     * @param outHeight The height in pixels the transformed resource will be displayed in.
     */
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
