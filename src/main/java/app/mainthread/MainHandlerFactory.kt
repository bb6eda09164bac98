/*
 * Builds Handlers whose messages are sent as asynchronous where the platform supports it, and when
 * the object is initialized wraps one for the main looper in a coroutine dispatcher.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory {
    @Suppress("DEPRECATION")
    /**
     * Creates an asynchronous handler for this looper, or a plain one when the hidden constructor is missing.
     */
    @JvmStatic
    fun Looper.createHandler(): Handler {
        // From API 28 the static createAsync factory is looked up and invoked by reflection;
        // earlier versions try the hidden three-argument constructor with async set to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val async = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return async.invoke(null, this) as Handler
        }
        val constructor: Constructor<Handler>
        try {
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            return Handler(this)
        }
        return constructor.newInstance(this, null, true)
    }

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Any exception while building the handler or the dispatcher gives null instead of failing
        // the object's initialization.
        val dispatcher = runCatching<HandlerDispatcher> { Looper.getMainLooper().createHandler().asCoroutineDispatcher(null) }.getOrNull()
    }
}
