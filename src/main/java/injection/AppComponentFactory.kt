/*
 * Entry point for Java callers: builder().create(application) returns a new AppComponent on every
 * call.
 */
package injection

import com.quarator.tve.application.BBCApplication

/** Builds the TV application's component. */
object AppComponentFactory {

    @JvmStatic
    fun builder() = Factory()

    class Factory {
        fun create(application: BBCApplication) = AppComponent(application)
    }
}
