package base

import android.app.Application

/**
 * The TV application's base: builds the application's component once, on start, so that every screen can have its
 * fields handed in through [component].
 */
abstract class AppBase : Application() {

    lateinit var component: ComponentBuilder<out AppBase>
        private set

    override fun onCreate() {
        super.onCreate()
        component = createBuilder()
    }

    abstract fun createBuilder(): ComponentBuilder<out AppBase>
}
