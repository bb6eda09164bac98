package app.event

/**
 * Posted on the event bus when the deletion of this downloaded video is asked for. BaseActivity answers it.
 */
class DeleteDownloadRequestEvent(@JvmField val videoId: String?)
