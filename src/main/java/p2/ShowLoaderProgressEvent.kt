package p2

/** A content page starts loading (true) or has loaded (false). */
class ShowLoaderProgressEvent(private val show: Boolean) {
    fun showLoader(): Boolean = show
}
