package image.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key; implementations must implement both {@link Object#equals(Object)} and
 * {@link Object#hashCode()}.
 */
public interface CacheKey {

    /**
     * Shared UTF-8 charset, so implementations convert text to digest bytes the same way.
     */
    Charset CHARSET = Charset.forName("UTF-8");

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();

    /** Adds this key's data to the given digest. */
    void updateDigest(MessageDigest digest);
}
