package b3

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarator.tve.domain.model.TvGuideChannelSchedule
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient

/** The middleware's TV guide: each channel's programmes for seven days from the given date's day, on the io scheduler. */
class TvGuideService(private val client: OkHttpClient) {

    fun getChannelSchedule(date: String): Single<List<TvGuideChannelSchedule>> = Single.fromCallable {
        val nodes = NavigationService.get(client, "tvguide/" + NavigationService.encode(date))
            .getAsJsonObject("tvGuide").get("nodes")
        Gson().fromJson<List<TvGuideChannelSchedule>>(nodes, object : TypeToken<List<TvGuideChannelSchedule>>() {}.type)
    }.subscribeOn(Schedulers.io())
}
