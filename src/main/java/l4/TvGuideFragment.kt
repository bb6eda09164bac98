/*
 * Builds a scrolling column of TextViews entirely from its arguments: a heading, then each
 * channel's name followed by one line per programme. With a channel argument only that channel's
 * block is shown; without one, every channel in the data is shown. No data shows just the heading.
 */
package l4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quarator.tve.R
import com.quarator.tve.domain.model.TvGuideChannelSchedule
import com.quarator.tve.domain.model.TvGuideScheduleIntentData
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The TV guide of one day (the day's programmes are already picked out in its data): each channel, or only the
 * chosen one, with its programmes' start times, titles and episode titles.
 */
class TvGuideFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // Set only by newChannelInstance; otherwise this is null.
        val channel = args.getString(ARG_CHANNEL)
        val data: TvGuideScheduleIntentData? = args.getParcelable(ARG_DATA)
        val rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        rows.addView(line(args.getString(ARG_NAME).orEmpty(), 22f))
        // A null or empty channel keeps every schedule, and a non-empty one keeps exact matches
        // only.
        data?.tvGuideChannelScheduleList.orEmpty()
            .filter { channel.isNullOrEmpty() || it.channel == channel }
            .forEach { schedule ->
                rows.addView(line(schedule.name.orEmpty(), 18f))
                // Programmes appear in the order the data lists them; nothing is sorted here.
                schedule.schedules.orEmpty().forEach { rows.addView(line(programme(it), 14f)) }
            }
        // The rows are wrapped in a single LinearLayout because ScrollView holds exactly one
        // child.
        return ScrollView(requireContext()).apply { addView(rows) }
    }

    private fun programme(programme: TvGuideChannelSchedule.Schedule): String {
        // The start string is parsed with the guide's date pattern; text that does not match makes
        // parse throw ParseException.
        val start = programme.start?.let {
            SimpleDateFormat(TvGuideChannelSchedule.DATE_FORMAT, Locale.US).parse(it)
        }?.let { SimpleDateFormat("EEE HH:mm", Locale.getDefault()).format(it) }
        return "$start  ${programme.title} - ${programme.episodeTitle}"
    }

    private fun line(text: String, size: Float) = TextView(requireContext()).apply {
        this.text = text
        textSize = size
        setPadding(24, 8, 24, 8)
        setTextColor(ContextCompat.getColor(context, R.color.tv_text))
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_INDEX = "index"
        private const val ARG_CHANNEL = "channel"
        private const val ARG_DATA = "schedules"

        fun newInstance(name: String, index: Int, data: TvGuideScheduleIntentData): TvGuideFragment =
            TvGuideFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NAME, name)
                    putInt(ARG_INDEX, index)
                    putParcelable(ARG_DATA, data)
                }
            }

        /**
         * Adds the channel to the Bundle that newInstance already attached, so all the other
         * arguments stay the same.
         */
        fun newChannelInstance(name: String, index: Int, channel: String, data: TvGuideScheduleIntentData) =
            newInstance(name, index, data).apply { requireArguments().putString(ARG_CHANNEL, channel) }
    }
}
