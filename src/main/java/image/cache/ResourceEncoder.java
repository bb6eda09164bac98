package image.cache;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * File encoder for resources that also reports which EncodeStrategy it uses for given options.
 */
public interface ResourceEncoder<T> extends FileEncoder<Resource<T>> {

    /**
     * Returns the {@link EncodeStrategy} the encoder will use to persist the data to cache.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
