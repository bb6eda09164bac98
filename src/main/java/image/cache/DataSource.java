package image.cache;

/**
 * Origin of loaded data: the network, local storage, or one of three caches.
 */
public enum DataSource {
    /** The data has not been fetched over the network. */
    LOCAL,

    /** The data has been fetched over the network. */
    REMOTE,

    /** The data has been fetched from the data disk cache. */
    DATA_DISK_CACHE,

    /** The data has been fetched from the resource disk cache. */
    RESOURCE_DISK_CACHE,

    /** The data has been fetched from the memory cache. */
    MEMORY_CACHE,
}
