/*
 * Sorts content items by creation timestamp, newest first, parsing each item's date string with a
 * SimpleDateFormat supplied by the caller. A missing date is replaced by a fixed 1900 timestamp. A
 * string the format cannot parse stops the sort with its ParseException.
 */
package app.menu;

import com.quarator.android.data.model.MWContentItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders items by creation date, newest first; items without a creation date come last.
 */
public final class CreatedDateComparator<T> implements Comparator {
    public final SimpleDateFormat format;

    public CreatedDateComparator(final SimpleDateFormat format) {
        this.format = format;
    }

    @Override
    public final int compare(final Object param1, final Object param2) {
        try {
            String createdAtDate = ((MWContentItem) param2).getCreatedAtDate();
            Date date = format.parse(createdAtDate != null ? createdAtDate :
                    "1900-01-01T00:00:00.000Z");

            createdAtDate = ((MWContentItem) param1).getCreatedAtDate();
            // The second item's date is passed first to compareValues, which reverses natural Date
            // order. For example, items created in 2021 and 2023 sort as 2023 before 2021.
            return ComparisonsKt.compareValues(date, format.parse(createdAtDate != null ? createdAtDate :
                    "1900-01-01T00:00:00.000Z"));
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is unchecked and erased, so the original ParseException propagates
        // unchanged. The RuntimeException return type only lets the caller write throw.
        throw (E) thrown;
    }
}
