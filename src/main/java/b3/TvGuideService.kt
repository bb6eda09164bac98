package b3

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quarator.tve.domain.model.TvGuideChannelSchedule
import endpoints.Endpoints
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** The middleware's TV guide: each channel's programmes for seven days from the given date's day, on the io scheduler. */
class TvGuideService(private val client: OkHttpClient) {

    fun getChannelSchedule(date: String): Single<List<TvGuideChannelSchedule>> = Single.fromCallable {
        val url = Endpoints.resolve("https://middleware.example/api/tvguide/" + NavigationService.encode(date))
        val request = Request.Builder().url(url).header("x-platform", "ANDROID_TV").build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("TV guide failed: HTTP ${response.code}")
            val nodes = JsonParser.parseString(response.body!!.string()).asJsonObject
                .getAsJsonObject("data").getAsJsonObject("tvGuide").get("nodes")
            Gson().fromJson<List<TvGuideChannelSchedule>>(nodes, object : TypeToken<List<TvGuideChannelSchedule>>() {}.type)
        }
    }.subscribeOn(Schedulers.io())
}
