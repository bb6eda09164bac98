package image.cache;

import image.engine.Resource;

/**
 * File encoder for resources that also reports which EncodeStrategy it uses for given options.
 */
public interface ResourceEncoder<T> extends FileEncoder<Resource<T>> {

    /**
     * Returns the {@link EncodeStrategy} the encoder will use to persist the data to cache.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
