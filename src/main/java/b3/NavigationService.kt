package b3

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quarator.tve.domain.model.MWContentItem
import com.quarator.tve.domain.model.NavigationItem
import components.CarouselComponent
import endpoints.Endpoints
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.URLEncoder

/**
 * The middleware's navigation API. [pingMW] asks the middleware whether it is up: it gives the HTTP status of
 * `GET <middleware>/ping`, or fails when the middleware cannot be reached or answers with an error. The other calls
 * read the TV menu, the region, a page's components and search results; they run on the io scheduler.
 */
class NavigationService(private val client: OkHttpClient) {

    fun pingMW(): Single<Int> = Single.fromCallable {
        val request = Request.Builder().url(Endpoints.resolve("https://middleware.example/api/ping")).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Middleware ping failed: HTTP ${response.code}")
            response.code
        }
    }

    /** The TV menu: its entries in order, each with its submenu entries, numbered by [NavigationItem.itemIndex]. */
    fun getNavigationItems(): Single<List<NavigationItem>> = Single.fromCallable {
        get("navigation").getAsJsonObject("navigationItems").getAsJsonArray("nodes")
            .mapIndexed { index, node -> navigationItem(node.asJsonObject, index) }
    }.subscribeOn(Schedulers.io())

    /** The viewer's country code. */
    fun getRegionData(): Single<String> = Single.fromCallable {
        get("region").getAsJsonObject("region").get("countryCode").asString
    }.subscribeOn(Schedulers.io())

    /** The components (rows of tiles) of the page of [target]. */
    fun getScreen(target: String): Single<List<CarouselComponent>> = Single.fromCallable {
        val components = get("contentitem/" + encode(target)).getAsJsonObject("contentItem").get("components")
        Gson().fromJson<List<CarouselComponent>>(components, object : TypeToken<List<CarouselComponent>>() {}.type)
            ?: emptyList()
    }.subscribeOn(Schedulers.io())

    /** The series, episodes and films whose name holds [text]. */
    fun search(text: String): Single<List<MWContentItem>> = Single.fromCallable {
        val nodes = get("search/" + encode(text)).getAsJsonObject("search").get("nodes")
        Gson().fromJson<List<MWContentItem>>(nodes, object : TypeToken<List<MWContentItem>>() {}.type)
            ?: emptyList()
    }.subscribeOn(Schedulers.io())

    private fun get(path: String): JsonObject = get(client, path)

    private fun navigationItem(node: JsonObject, index: Int): NavigationItem = NavigationItem(
        itemName = node.get("name").asString,
        target = node.get("target").asString,
        iconUrl = node.get("iconUrl")?.takeUnless { it.isJsonNull }?.asString,
        selectedUrl = node.get("selectedUrl")?.takeUnless { it.isJsonNull }?.asString,
        unSelectedUrl = node.get("unSelectedUrl")?.takeUnless { it.isJsonNull }?.asString,
        itemIndex = index,
        subItems = node.getAsJsonArray("children")?.mapIndexed { i, child -> navigationItem(child.asJsonObject, i) }
    )

    companion object {
        /** A path segment as Retrofit's `@Path` encodes it (`/brand/b1` -> `%2Fbrand%2Fb1`). */
        fun encode(segment: String): String = URLEncoder.encode(segment, "UTF-8").replace("+", "%20")

        /** `GET <middleware>/<path>` as the TV asks it: the answer's `data`; an HTTP error fails. */
        fun get(client: OkHttpClient, path: String): JsonObject {
            val request = Request.Builder().url(Endpoints.resolve("https://middleware.example/api/$path"))
                .header("x-platform", "ANDROID_TV").build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Middleware $path failed: HTTP ${response.code}")
                return JsonParser.parseString(response.body!!.string()).asJsonObject.getAsJsonObject("data")
            }
        }
    }
}
