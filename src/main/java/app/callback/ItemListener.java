package app.callback;

import com.quarator.android.data.model.MWContentItem;

/**
 * A screen that opens the item a view hands it (the next-episode card's play).
 */
public interface ItemListener {
    void onItemSelected(MWContentItem item);
}
