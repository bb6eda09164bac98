package b3

import endpoints.Endpoints
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The middleware's navigation API. [pingMW] asks the middleware whether it is up: it gives the HTTP status of
 * `GET <middleware>/ping`, or fails when the middleware cannot be reached or answers with an error.
 */
class NavigationService(private val client: OkHttpClient) {

    fun pingMW(): Single<Int> = Single.fromCallable {
        val request = Request.Builder().url(Endpoints.resolve("https://middleware.example/api/ping")).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Middleware ping failed: HTTP ${response.code}")
            response.code
        }
    }
}
