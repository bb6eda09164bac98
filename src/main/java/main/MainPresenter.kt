/*
 * Fetches a content item through NavigationService and maps its JSON by hand into Series, nesting
 * seasons and their episodes. The fetch and the mapping run together inside one Observable on the
 * IO scheduler. Any failure, including a non-series item or a missing id, therefore reaches the
 * subscriber as onError. Absent or JSON-null fields fall back to an empty string, zero or null
 * through the JsonObject helpers at the end.
 */
package main

import b3.NavigationService
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quarator.tve.domain.model.Episode
import com.quarator.tve.domain.model.MWCertification
import com.quarator.tve.domain.model.Season
import com.quarator.tve.domain.model.Series
import com.quarator.tve.domain.model.Video
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.threeten.bp.Duration
import java.io.IOException

/**
 * Loads content from the middleware: [getSeries] reads `GET contentitem/{id}` and gives the series with its seasons
 * and their episodes.
 */
class MainPresenter(private val client: OkHttpClient) {

    /**
     * The callable runs once per subscription, so each subscriber triggers its own request.
     */
    fun getSeries(seriesId: String): Observable<Series> = Observable.fromCallable {
        // The id is encoded before it is joined into the path, so characters such as '/' cannot
        // split it into extra segments.
        val item = NavigationService.get(client, "contentitem/" + NavigationService.encode(seriesId)).get("contentItem")
        // Missing, non-object or non-Series items are rejected before any mapping, so season and
        // episode parsing never sees a different shape.
        if (item == null || !item.isJsonObject || item.asJsonObject.text("__typename") != "Series") {
            throw IOException("Content item $seriesId is not a series")
        }
        series(item.asJsonObject)
    }.subscribeOn(Schedulers.io())

    /**
     * id is required, and a missing one throws inside the callable. The slide and tile texts stay
     * null when absent, but image URLs and channel URLs default to an empty string.
     */
    private fun series(json: JsonObject) = Series(
        json.text("id")!!, json.text("name") ?: "", json.text("description") ?: "", json.text("channel") ?: "",
        json.obj("slide")?.text("header"), json.obj("slide")?.text("subHeader"), json.obj("slide")?.text("description"),
        json.obj("slide").imageUrl(), json.obj("tile")?.text("header"), json.obj("tile")?.text("subHeader"),
        json.obj("tile").imageUrl(),
        seasonCount = json.int("seasonCount"),
        episodeCount = json.int("episodeCount"),
        seasons = json.list("seasons").map { season(it.asJsonObject) },
        channelImageUrl = json.obj("channelImage")?.text("url") ?: ""
    )

    /**
     * Unlike the series, a season keeps channel as null when absent. Every element of episodes
     * must be an object, or asJsonObject throws.
     */
    private fun season(json: JsonObject) = Season(
        json.text("id")!!, json.text("name") ?: "", json.text("description") ?: "", json.text("channel"),
        json.obj("slide")?.text("header"), json.obj("slide")?.text("subHeader"), json.obj("slide")?.text("description"),
        json.obj("slide").imageUrl(), json.obj("tile")?.text("header"), json.obj("tile")?.text("subHeader"),
        json.obj("tile").imageUrl(),
        seasonNumber = json.int("seasonNumber"),
        episodeCount = json.int("episodeCount"),
        episodes = json.list("episodes").map { episode(it.asJsonObject) },
        seriesId = json.text("seriesId") ?: ""
    )

    /**
     * duration is read in whole seconds, for example 1800 gives 30 minutes, and 0 when absent.
     * certification is handed to Gson as a nested object. progress defaults to 0f when absent or
     * JSON null.
     */
    private fun episode(json: JsonObject) = Episode(
        json.text("id")!!, json.text("name") ?: "", json.text("description") ?: "", json.text("channel"),
        json.obj("slide")?.text("header"), json.obj("slide")?.text("subHeader"), json.obj("slide")?.text("description"),
        json.obj("slide").imageUrl(), json.obj("tile")?.text("header"), json.obj("tile")?.text("subHeader"),
        json.obj("tile").imageUrl(),
        episodeNumber = json.int("episodeNumber"),
        duration = Duration.ofSeconds(json.int("duration").toLong()),
        seriesId = json.text("seriesId") ?: "",
        seasonId = json.obj("season")?.text("id") ?: "",
        seasonNumber = json.int("seasonNumber"),
        video = Video(json.obj("video")?.text("referenceId") ?: ""),
        certification = json.obj("certification")?.let { Gson().fromJson(it, MWCertification::class.java) },
        progress = json.get("progress")?.takeUnless { it.isJsonNull }?.asFloat ?: 0f
    )

    /**
     * Returns null for an absent or JSON-null field.
     */
    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
    /**
     * Absent or JSON null reads as 0, so a counter or number the server omits becomes 0.
     */
    private fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
    /**
     * A field of any other JSON type also reads as null instead of throwing.
     */
    private fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
    /**
     * A non-array or absent field gives an empty list, so a series with no seasons maps to one
     * with an empty season list.
     */
    private fun JsonObject.list(name: String): List<JsonElement> = get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()
    /**
     * For example, a tile of {"image":{"url":"u"}} gives "u", while a missing tile or image gives
     * an empty string.
     */
    private fun JsonObject?.imageUrl(): String = this?.obj("image")?.text("url") ?: ""
}
