/*
 * Routes every logging call to one LogChannel, which turns the message and its arguments into one
 * line and hands it to the current Sink. All aliases and all static functions share that channel.
 * The Sink is global and can be replaced only through install, so a replacement affects every
 * later call made through any alias.
 */
package logging

import android.util.Log

/**
 * The app's one logger. The tree calls it under several names and shapes (`Logger.INSTANCE`, `Logger.LOG`,
 * `Logger.channel`, `Logger.tree`, `Logger.get()`, static calls); they all write through [LogChannel] to the
 * installed [Sink], by default Android's log.
 */
object Logger {

    /** Where log lines go. */
    open class Sink {
        open fun write(priority: Int, message: String) {
            // Every line goes out under one fixed tag at the priority the channel chose.
            Log.println(priority, "Quarator", message)
        }
    }

    /**
     * A message with arguments is a format when it holds a `%`, else a tag followed by its message.
     */
    open class LogChannel {
        fun debug(message: String?, vararg args: Any?) = emit(Log.DEBUG, message, args)
        fun info(message: String?, vararg args: Any?) = emit(Log.INFO, message, args)
        fun log(message: String?, vararg args: Any?) = emit(Log.INFO, message, args)
        fun logFormat(message: String?, vararg args: Any?) = emit(Log.INFO, message, args)
        fun logMessage(message: String?, vararg args: Any?) = emit(Log.INFO, message, args)
        fun warn(message: String?, vararg args: Any?) = emit(Log.WARN, message, args)
        fun warning(message: String?, vararg args: Any?) = emit(Log.WARN, message, args)
        fun error(message: String?, vararg args: Any?) = emit(Log.ERROR, message, args)
        /**
         * The throwable's stack trace becomes the whole message. Android returns an empty string
         * for a null throwable.
         */
        fun error(error: Throwable?) = emit(Log.ERROR, Log.getStackTraceString(error), emptyArray())
        fun logError(error: Throwable?) = error(error)
        fun logException(error: Throwable?) = error(error)
        fun exception(error: Throwable?) = error(error)
        fun d(message: String?) = debug(message)
        fun i(message: String?) = info(message)
        fun e(message: String?) = error(message)

        private fun emit(priority: Int, message: String?, args: Array<out Any?>) {
            // For example: error("x") gives "x"; info("%d shown", 3) gives "3 shown";
            // warn("Player", "timeout", 2) gives "Player: timeout: 2".
            val text = when {
                // With no arguments, a null message is logged as "null".
                args.isEmpty() -> message.toString()
                // Formatting uses the default locale, and a null message with arguments falls
                // through to joining.
                message != null && message.contains('%') -> String.format(message, *args)
                else -> listOf(message, *args).joinToString(": ")
            }
            sink.write(priority, text)
        }
    }

    /**
     * The single instance behind every alias, so each alias writes through the same sink.
     */
    private val channelInstance = LogChannel()

    @JvmStatic
    var sink = Sink()
        private set

    @JvmField val LOG = channelInstance
    @JvmField val channel = channelInstance
    @JvmField val tree = channelInstance
    @JvmField val logger = channelInstance
    @JvmField val log = channelInstance
    @JvmField val instance = channelInstance

    @JvmStatic fun get() = channelInstance
    @JvmStatic fun instance() = channelInstance
    @JvmStatic fun install(sink: Sink) {
        this.sink = sink
    }

    @JvmStatic fun debug(message: String?, vararg args: Any?) = channelInstance.debug(message, *args)
    @JvmStatic fun info(message: String?, vararg args: Any?) = channelInstance.info(message, *args)
    @JvmStatic fun log(message: String?, vararg args: Any?) = channelInstance.log(message, *args)
    /**
     * Takes no arguments, so a '%' in the message is logged as it stands.
     */
    @JvmStatic fun logMessage(message: String?) = channelInstance.log(message)
    @JvmStatic fun warn(message: String?, vararg args: Any?) = channelInstance.warn(message, *args)
    @JvmStatic fun error(message: String?, vararg args: Any?) = channelInstance.error(message, *args)
    @JvmStatic fun error(error: Throwable?) = channelInstance.error(error)
    @JvmStatic fun logError(error: Throwable?) = channelInstance.error(error)
    @JvmStatic fun logException(error: Throwable?) = channelInstance.error(error)
    @JvmStatic fun exception(error: Throwable?) = channelInstance.error(error)
    @JvmStatic fun d(message: String?) = channelInstance.debug(message)
    @JvmStatic fun i(message: String?) = channelInstance.info(message)
    @JvmStatic fun e(message: String?) = channelInstance.error(message)
}
