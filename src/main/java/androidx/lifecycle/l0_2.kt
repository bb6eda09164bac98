/*
 * ViewModel keeping an insertion-ordered, externally mutable map from string keys to
 * SavedStateHandle instances.
 */
package androidx.lifecycle

class l0_2 : ViewModel() {
    private val d: MutableMap<String, SavedStateHandle> = LinkedHashMap()

    fun g(): MutableMap<String, SavedStateHandle> = d
}
