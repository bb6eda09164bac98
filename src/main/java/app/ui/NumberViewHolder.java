/*
 * Holds a number row with an underline. setHighlighted swaps the background colour, text colour
 * and underline visibility between highlighted and normal. When highlighted with an item set, it
 * also posts an ItemFocusedEvent for that item on the default EventBus.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.tve.R;
import org.greenrobot.eventbus.EventBus;
import app.event.ItemFocusedEvent;

public final class NumberViewHolder extends RecyclerView.ViewHolder {
    /**
     * Mutable and set from outside; while it is null, highlighting changes only the look and posts
     * no event.
     */
    public MWContentItem item;
    public final TextView numberView;
    public final View underlineView;

    public NumberViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.number);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "view.findViewById(R.id.number)");
        numberView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.underline);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "view.findViewById(R.id.underline)");
        underlineView = viewFindViewById2;
    }

    public final void setHighlighted(boolean highlighted) {
        View itemView = this.itemView;
        itemView.setBackgroundColor(itemView.getContext().getResources()
                .getColor(highlighted ? R.color.dark_grey : R.color.almost_black));
        // GONE rather than INVISIBLE, so the underline takes no space when the row is not
        // highlighted.
        underlineView.setVisibility(highlighted ? View.VISIBLE : View.GONE);
        numberView.setTextColor(this.itemView.getResources().getColor(highlighted ? R.color.white_87 : R.color.mid_grey_2));
        // Only highlighting posts; un-highlighting posts nothing, so focus is reported once for
        // each highlight.
        if (highlighted && this.item != null) {
            EventBus eventBus = EventBus.getDefault();
            MWContentItem item = this.item;
            Intrinsics.checkNotNull(item);
            eventBus.post(new ItemFocusedEvent(item));
        }
    }
}
