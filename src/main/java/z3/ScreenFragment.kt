/*
 * Loads one settings text without blocking the UI. A blocking HTTP read runs on the IO scheduler,
 * and the result is shown on the main thread, or an error string if the load fails. The
 * subscription is kept so `onDestroyView` can dispose it.
 */
package z3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import b3.NavigationService
import binding.FragmentAboutBinding
import com.quarator.tve.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import mc.BaseFragment
import okhttp3.OkHttpClient

/**
 * A text screen of the settings (about, help, terms and conditions): its text is the description of the
 * middleware's screen `/<screen>` (`GET contentitem/{id}`).
 */
class ScreenFragment : BaseFragment() {

    private var load: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAboutBinding.inflate(inflater, container, false)
        // Set by `create`; a missing key throws.
        val screen = requireArguments().getString(SCREEN_KEY)!!
        // `fromCallable` defers the blocking `fetchText` until the subscription, which runs on an
        // IO thread.
        load = Single.fromCallable { fetchText(screen) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ binding.screenText.text = it }, {
                // Any failure lands here, including a reply with no `contentItem` or
                // `description`, which makes the Gson reads throw.
                Logger.error("Screen $screen not loaded: $it")
                binding.screenText.setText(R.string.tvsettings_screen_error)
            })
        return binding.root
    }

    override fun onDestroyView() {
        load?.dispose()
        super.onDestroyView()
    }

    private fun fetchText(screen: String): String =
        NavigationService.get(client, "contentitem/" + NavigationService.encode("/$screen"))
            .getAsJsonObject("contentItem").get("description").asString

    companion object {
        private const val SCREEN_KEY = "screen_key"
        /**
         * One client shared by every instance.
         */
        private val client = OkHttpClient()

        fun create(screen: String) = ScreenFragment().apply {
            arguments = Bundle().apply { putString(SCREEN_KEY, screen) }
        }
    }
}
