package app.menu;

import org.greenrobot.eventbus.EventBus;
import android.view.View;

import com.quarator.android.data.model.MWContentItem;

import java.util.HashMap;

import core.EventParams;
import app.event.ItemSelectedEvent;
import app.player.analytics.EchoTracker;
import app.player.analytics.UserActionEvent;

/**
 * Click listener for a tile that reports the click and posts an item selected event.
 *
 * position: position of the carousel; a negative value reports a plain content selection
 * item: content item that this tile represents
 * index: position of the tile in the carousel
 * moduleName: module containing the carousel
 */
public final class TileClickListener implements View.OnClickListener {
    public final int position;
    public final MWContentItem item;
    public final int index;
    public final String moduleName;


    public TileClickListener(int position, MWContentItem item, int index, String moduleName) {
        this.position = position;
        this.item = item;
        this.index = index;
        this.moduleName = moduleName;
    }

    public void onClick(View it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)this.item, "$item");

        // Positioned tiles report the index one-based, so position 3 with index 0 sends "POS=3-1".
        if (this.position >= 0) {
            // Items outside the recommended view send an extra user action, with first argument 2,
            // before the common one.
            if (!this.item.getRecommendedItemsView()) {
                EchoTracker recommendedTracker = EchoTracker.INSTANCE;
                HashMap recommendedParams = EventParams.createParams("metadata", "POS=" + this.position + "-" + (this.index + 1));
                String recommendedName = this.item.getName();
                // A null name is sent as an empty string.
                recommendedTracker.sendUserAction(new UserActionEvent(2, 5, this.moduleName + "~module", recommendedName != null ? recommendedName : "", (HashMap)recommendedParams));
            }

            EchoTracker tracker = EchoTracker.INSTANCE;
            HashMap params = EventParams.createParams("metadata", "POS=" + this.position + "-" + (this.index + 1));
            String name = this.item.getName();
            tracker.sendUserAction(new UserActionEvent(1, 5, this.moduleName + "~module", name != null ? name : "", (HashMap)params));
        } else {
            EchoTracker.INSTANCE.sendContentItemSelected(this.item, this.index);
        }

        // The selection event is posted after tracking in both branches.
        EventBus.getDefault().post(new ItemSelectedEvent(this.item));
    }
}
