/*
 * Shows the downloaded catalog items in a vertical list and keeps that list in step with download
 * events. The list is loaded off the main thread when the view is created, and its adapter is set
 * only when that load returns a non-empty list. Between onStart and onStop the fragment is
 * registered on the default EventBus. If the device is offline at onStart, it also polls
 * connectivity every 10 seconds through the shared handler, so it can relaunch the app from
 * SplashActivity once a connection returns.
 */
package app.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContentBinding
import download.DownloadEvent
import app.downloads.ListCallback
import logging.Logger
import app.offline.CatalogResult
import app.util.AppUtils
import com.quarator.android.ui.activities.MainActivity
import com.quarator.android.ui.activities.SplashActivity
import com.quarator.tve.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyDownloadsFragment : Fragment() {

    /**
     * Main-thread handler shared by onStart, onStop and the checker's own rescheduling;
     * removeCallbacks in onStop is what ends the polling loop.
     */
    private val handler = Handler()
    private lateinit var binding: ContentBinding

    // Polls for connectivity and restarts the app once back online
    private val connectionChecker = object : Runnable {
        override fun run() {
            // A detached fragment counts as offline, so the checker reschedules itself instead of
            // touching a null activity.
            val online = if (activity != null) AppUtils.run { activity!!.isNetworkConnected() } else false
            Logger.instance().debug("Checking internet connection, isOnline = $online")
            if (online) {
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the app
                // restarts from SplashActivity.
                activity!!.startActivity(Intent(activity, SplashActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                activity!!.finish()
            } else {
                // Reposts itself, so the check repeats every 10 000 ms until the device is online
                // or onStop removes it.
                handler.postDelayed(this, 10 * 1000)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ContentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(downloadEvent: DownloadEvent) {
        // Only event types 0 and 5 remove an item; all other types are ignored.
        if (downloadEvent.type == 0 || 5 == downloadEvent.type) {
            Logger.instance().debug("Item deleted with id = ${downloadEvent.videoId}")
            val newList = ArrayList<CatalogResult>()
            // If the list has no MyDownloadsAdapter yet, for example because the background load
            // returned nothing, the event is dropped by returning early. Every item whose
            // contentId matches the event's videoId is filtered out, duplicates included.
            for (item in ((binding.recyclerView.adapter) as? MyDownloadsAdapter)?.items ?: return) {
                if (item.contentId != downloadEvent.videoId) {
                    newList.add(item)
                }
            }
            // Removing the last item swaps this fragment for EmptyDownloadsFragment in
            // fragment_container, and that swap happens only when MainActivity is the host.
            if (newList.isEmpty()) {
                (activity as? MainActivity)?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.fragment_container, EmptyDownloadsFragment())
                        ?.commit()
            } else {
                // A fresh adapter is built rather than notifying the old one, so the whole list is
                // rebound.
                binding.recyclerView.adapter = MyDownloadsAdapter(newList)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Polling starts only when the device is offline at start; connectivity lost later, while
        // started, is not watched.
        if (activity != null && !AppUtils.run { requireActivity().isNetworkConnected() }) {
            handler.postDelayed(connectionChecker, 10 * 1000)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        handler.removeCallbacks(connectionChecker)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context).apply { orientation = LinearLayoutManager.VERTICAL }
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every item, the last one included, gets the same bottom spacing from the
                // dimension resource.
                outRect.bottom = resources.getDimension(R.dimen.my_downloads_item_spacing).toInt()
            }
        })

        AppUtils.runInBackground(object : ListCallback {
            override fun onResult(result: Any?) {
                // A null or empty result leaves the RecyclerView without an adapter, which
                // onDownloadEvent then treats as nothing to update.
                val resultArray = result as List<CatalogResult>?
                if (resultArray != null && resultArray.isNotEmpty()) {
                    binding.recyclerView.adapter = MyDownloadsAdapter(resultArray.toMutableList())
                }
            }
        })
    }
}
