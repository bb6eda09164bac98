package base

/**
 * The application's component: hands a screen (activity or fragment) the objects its fields ask for.
 */
interface ComponentBuilder<T : AppBase> {
    fun inject(target: Any)
}
