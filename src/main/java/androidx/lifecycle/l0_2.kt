package androidx.lifecycle

class l0_2 : o0_2() {
    /**
     * LinkedHashMap keeps keys in the order they were first inserted.
     */
    private val d: MutableMap<String, i0_2> = LinkedHashMap()

    /**
     * Returns the live map, not a copy, so edits by callers change d.
     */
    fun g(): MutableMap<String, i0_2> = d
}
