package sentinel

/**
 * The type [SentinelImpl.shared] stands for.
 */
interface Sentinel
