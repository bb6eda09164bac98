/*
 * The single callback AuthPresenter uses to make its view load a sign-in URL.
 */
package c3

interface AuthView {
    fun loadUrl(url: String)
}
