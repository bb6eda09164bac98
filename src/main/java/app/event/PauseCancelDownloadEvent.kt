package app.event

/**
 * Posted on the event bus when the pause/cancel choice for this running download is asked for. BaseActivity answers it.
 */
class PauseCancelDownloadEvent(@JvmField val videoId: String?)
