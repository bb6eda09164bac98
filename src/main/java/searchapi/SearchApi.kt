/*
 * Runs a blocking OkHttp GET inside Observable.fromCallable, so the request runs on the
 * subscribing scheduler. It emits the response body or an error. All instances share one
 * OkHttpClient and come only from create.
 */
package searchapi

import endpoints.Endpoints
import io.reactivex.Observable
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import prefs.PrefStore
import java.io.IOException

/**
 * The middleware's search: [search] asks `GET <middleware>/search/{text}` (with the viewer's token when signed in)
 * and emits the answer's body.
 */
class SearchApi private constructor(private val prefs: PrefStore) {

    fun search(text: String): Observable<ResponseBody> = Observable.fromCallable {
        // addPathSegment percent-encodes the text as one segment: "a/b" becomes "search/a%2Fb",
        // not two segments.
        val url = Endpoints.resolve("https://middleware.example/api/").toHttpUrl().newBuilder()
            .addPathSegments("search").addPathSegment(text).build()
        val request = Request.Builder().url(url).header("x-platform", "ANDROID_TV")
        prefs.accessToken?.let { request.header("Authorization", "Bearer $it") }
        val response = client.newCall(request.build()).execute()
        // A non-2xx answer is closed and fails the stream with an IOException carrying the status
        // code.
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Search failed: HTTP ${response.code}")
        }
        // The body is emitted still open; whoever consumes it has to close it.
        response.body!!
    }

    companion object {
        private val client = OkHttpClient()

        fun create(prefs: PrefStore) = SearchApi(prefs)
    }
}
