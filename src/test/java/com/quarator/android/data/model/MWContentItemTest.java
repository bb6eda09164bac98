/*
 * Checks the two text lines MWContentItem builds for tiles, each read through a Robolectric
 * Context for its strings. item() sets only the type name, so each test fills just the fields the
 * line under test reads.
 */
package com.quarator.android.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The metadata and availability lines the tiles show under an item. */
@RunWith(RobolectricTestRunner.class)
public class MWContentItemTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static MWContentItem item(String typeName) {
        MWContentItem item = new MWContentItem();
        item.setTypeName(typeName);
        return item;
    }

    @Test
    public void metadataLineFollowsTheItemType() {
        MWContentItem episode = item("Episode");
        episode.setEpisodeNumber(3);
        episode.setName("Pilot");
        MWContentItem series = item("Series");
        series.setSeasonCount(1);
        MWContentItem season = item("Season");

        // An Episode combines its number and name, a Series gives its season count, and a Season
        // yields null.
        assertEquals("Episode 3: Pilot", episode.getMetadataString(context));
        assertEquals("1 series", series.getMetadataString(context));
        assertNull(season.getMetadataString(context));
    }

    @Test
    public void availabilityCountsWholeDaysLeftBesideTheChannel() {
        // End dates are passed to setEndDate as text in this UTC ISO form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        MWContentItem item = item("Episode");
        item.setChannel("Lifestyle");
        // The end is 3 days and 5 hours ahead, so the line must read 3 days with the extra hours
        // dropped; the 5 hours keep the count away from a day boundary while the test runs.
        item.setEndDate(format.format(new Date(System.currentTimeMillis() + (3 * 24 + 5) * 3600_000L)));

        assertEquals("3 days left · Lifestyle", item.getAvailabilityString(context));
        // An end date one hour past leaves only the channel, with no days count or separator.
        item.setEndDate(format.format(new Date(System.currentTimeMillis() - 3600_000L)));
        assertEquals("Lifestyle", item.getAvailabilityString(context));
    }
}
