package image.cache;

/** Strategies for writing to the cache. */
public enum EncodeStrategy {
    /** Writes the unmodified source data. */
    SOURCE,
    /** Writes the transformed data. */
    TRANSFORMED,
    /** Does not write data to the cache. */
    NONE,
}
