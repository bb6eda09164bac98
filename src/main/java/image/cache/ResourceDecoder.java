package image.cache;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes a source of type T into a resource of type Z. Both methods may throw IOException, so a
 * failing handles check is distinct from returning false.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Returns true if this decoder can decode the given source.
     *
     * @param source The data to decode.
     * @param options The set of options to apply.
     */
    boolean handles(T source, Options options) throws IOException;

    /**
     * Decodes the given source into a {@link Resource}.
     *
     * @param source The data to decode.
     * @param width The target output width in pixels.
     * @param height The target output height in pixels.
     * @param options The set of options to apply.
     */
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}
