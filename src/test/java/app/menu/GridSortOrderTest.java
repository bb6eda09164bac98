/*
 * Checks the two grid orders by sorting three-item lists with CreatedDateComparator and
 * EndDateComparator and comparing the resulting names. Each item carries only a name and the one
 * date the comparator under test reads. One item lacks that date, so the place of undated items is
 * checked too.
 */
package app.menu;

import static org.junit.Assert.assertEquals;

import com.quarator.android.data.model.MWContentItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The grid's "latest" and "last chance" orders (GridSortView sorts with these). */
public class GridSortOrderTest {

    /**
     * Both comparators get this same parser. Its pattern takes the trailing Z as a literal and no
     * time zone is set, so dates parse in the default zone, which leaves their relative order
     * unchanged.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private static MWContentItem item(String name, String created, String end) {
        MWContentItem item = new MWContentItem();
        item.setName(name);
        item.setCreatedAtDate(created);
        item.setEndDate(end);
        return item;
    }

    private static List<String> names(List<MWContentItem> items) {
        List<String> names = new ArrayList<>();
        for (MWContentItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void latestPutsNewestFirstAndUndatedLast() {
        List<MWContentItem> items = new ArrayList<>(Arrays.asList(
                item("old", "2024-01-01T00:00:00.000Z", null),
                item("undated", null, null),
                item("new", "2025-06-01T00:00:00.000Z", null)));
        // The newer creation date sorts ahead of the older one, and the item with a null creation
        // date comes after both.
        items.sort(new CreatedDateComparator<>(FORMAT));
        assertEquals(Arrays.asList("new", "old", "undated"), names(items));
    }

    @Test
    public void lastChancePutsSoonestEndFirstAndOpenEndedLast() {
        List<MWContentItem> items = new ArrayList<>(Arrays.asList(
                item("open", null, null),
                item("later", null, "2026-03-01T00:00:00.000Z"),
                item("soon", null, "2026-01-01T00:00:00.000Z")));
        // The earlier end date comes first, then the later one, and the item with no end date goes
        // last.
        items.sort(new EndDateComparator<>(FORMAT));
        assertEquals(Arrays.asList("soon", "later", "open"), names(items));
    }
}
