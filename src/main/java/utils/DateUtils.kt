package utils

import android.content.Context
import com.quarator.tve.R
import org.threeten.bp.Duration

/**
 * Formats times for the TV screens.
 */
class DateUtils {

    /** A running time in whole minutes, e.g. "30 min". */
    fun formatDuration(context: Context, duration: Duration): String =
        context.getString(R.string.tvdetails_minutes, duration.toMinutes())
}
