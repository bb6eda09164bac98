package playback

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quarator.tve.domain.model.MWPlaybackMetadataItem
import com.quarator.tve.domain.model.MWPlaybackUpdateItem
import endpoints.Endpoints
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Playback's calls: whether the middleware lets a user play an item, the item's playback metadata, the video the
 * player's catalog holds for a reference id, and the user's progress in an item. Each blocks; callers run them off the
 * main thread.
 */
class PlaybackService(private val client: OkHttpClient) {

    /** `POST playback/authorized` with the item's id and the user's token: `{"success": true}` lets it play. */
    fun isAuthorised(contentId: String, token: String?): Boolean {
        val body = JsonObject().apply { addProperty("id", contentId) }.toString()
            .toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url(Endpoints.resolve("https://middleware.example/api/playback/authorized"))
            .header("Authorization", "Bearer $token")
            .post(body)
            .build()
        client.newCall(request).execute().use { response ->
            return response.isSuccessful && JsonParser.parseString(response.body!!.string()).asJsonObject
                .get("success")?.asBoolean == true
        }
    }

    /** `POST playback/update` (or `playback/complete` at the end) with the item's progress and the user's token. */
    fun postProgress(item: MWPlaybackUpdateItem, token: String?, complete: Boolean) {
        val request = Request.Builder()
            .url(Endpoints.resolve("https://middleware.example/api/playback/" + if (complete) "complete" else "update"))
            .header("Authorization", "Bearer $token")
            .post(Gson().toJson(item).toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("playback progress: HTTP ${response.code}")
        }
    }

    /** `GET playback/metadata/{id}`: the episode's series, next episode and recommendations. */
    fun metadata(contentId: String): MWPlaybackMetadataItem {
        val id = java.net.URLEncoder.encode(contentId, "UTF-8")
        val json = get(Endpoints.resolve("https://middleware.example/api/playback/metadata/$id"))
        return Gson().fromJson(json.getAsJsonObject("data").get("contentItem"), MWPlaybackMetadataItem::class.java)
    }

    /** `GET videos/ref:{referenceId}` of the video catalog: the video's first DASH source. */
    fun dashSource(referenceId: String): String =
        get(Endpoints.resolve("https://videos.example/playback/v1/accounts/$ACCOUNT/videos/ref:$referenceId"))
            .getAsJsonArray("sources")
            .map { it.asJsonObject }
            .first { it.get("type")?.asString == DASH }
            .get("src").asString

    private fun get(url: String): JsonObject =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("$url: HTTP ${response.code}")
            JsonParser.parseString(response.body!!.string()).asJsonObject
        }

    companion object {
        private const val ACCOUNT = "tv"
        private const val DASH = "application/dash+xml"
    }
}
