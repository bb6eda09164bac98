/*
 * On click, reports the selected content item and its bound position to the analytics tracker,
 * then posts an ItemSelectedEvent for it on the default EventBus.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.player.analytics.EchoTracker;
import com.quarator.android.data.model.MWContentItem;
import org.greenrobot.eventbus.EventBus;
import app.event.ItemSelectedEvent;

public final class ItemClickListener implements View.OnClickListener {
    public final MWContentItem item;
    /**
     * The adapter position captured when the row was bound, not re-read on click.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        MWContentItem item = this.item;
        int position = this.position;
        Intrinsics.checkNotNullParameter(item, "$item");
        // Tracking is sent before the event is posted, so it happens even if a subscriber throws.
        EchoTracker.INSTANCE.sendContentItemSelected(item, position);
        EventBus.getDefault().post(new ItemSelectedEvent(item));
    }

    public ItemClickListener(MWContentItem item, int position) {
        this.item = item;
        this.position = position;
    }
}
