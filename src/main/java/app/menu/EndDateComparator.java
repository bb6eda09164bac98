/*
 * Sorts content items by end date, earliest first, parsing each date string with the given
 * SimpleDateFormat. A missing date becomes a 2100 placeholder, so open-ended items follow dated
 * ones. An unparseable string aborts the sort by rethrowing its ParseException unchecked.
 */
package app.menu;

import com.quarator.android.data.model.MWContentItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders items by end date, ascending; items without an end date come last.
 */
public final class EndDateComparator<T> implements Comparator {
    public final SimpleDateFormat format;

    public EndDateComparator(final SimpleDateFormat format) {
        this.format = format;
    }

    @Override
    public final int compare(final Object param1, final Object param2) {
        try {
            String endDate = ((MWContentItem) param1).getEndDate();
            Date date = format.parse(endDate != null ? endDate :
                    "2100-01-01T00:00:00.000Z");

            endDate = ((MWContentItem) param2).getEndDate();
            // The argument order matches compare's own, which gives ascending order: an item
            // ending in 2024 sorts before one ending in 2025.
            return ComparisonsKt.compareValues(date, format.parse(endDate != null ? endDate :
                    "2100-01-01T00:00:00.000Z"));
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
