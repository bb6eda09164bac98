package endpoints

import java.net.URI

/**
 * The servers' addresses. The code names its servers by their public URLs; the system property [PROPERTY]
 * (for example `http://127.0.0.1:8080`) points them all at one other server, which then sees the public host
 * as the first segment of the path: `https://middleware.example/api/x` becomes `<setting>/middleware.example/api/x`.
 * Unset, every URL stays as the code names it.
 */
object Endpoints {
    const val PROPERTY = "quarator.server"

    @JvmStatic
    fun resolve(url: String): String {
        val server = System.getProperty(PROPERTY)
        if (server.isNullOrEmpty()) return url
        val uri = URI(url)
        return server.trimEnd('/') + "/" + uri.host + (uri.rawPath ?: "") + (uri.rawQuery?.let { "?$it" } ?: "")
    }
}
