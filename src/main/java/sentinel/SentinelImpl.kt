/*
 * Single process-wide instance of Sentinel, exposed to Java callers as a static field.
 */
package sentinel

class SentinelImpl private constructor() : Sentinel {
    companion object {
        @JvmField
        val shared = SentinelImpl()
    }
}
