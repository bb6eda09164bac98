/*
 * A RecyclerView adapter for a submenu: items with a non-empty image URL get an image row, and all
 * others get a label row. It tracks one selected item and the holder currently showing it. Binding
 * compares each row's item to selectedItem, and selectHolder moves the highlight from the previous
 * holder to the new one. Each bound row gets a ClickHandler built with its holder and this
 * adapter.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWImage;
import com.quarator.android.data.model.MWNavigationItem;
import com.quarator.tve.R;

import java.util.List;
import java.util.Objects;

import app.ui.ClickHandler;
import app.util.AppUtils;

public final class SubmenuAdapter extends RecyclerView.Adapter {
    public final List<MWNavigationItem> items;
    /**
     * The holder last highlighted. It is set to null when that holder is rebound to another item,
     * so a later selectHolder does not clear a row now showing a different item.
     */
    public SubmenuViewHolder selectedHolder;
    /**
     * Selection is kept by item rather than by position, so it survives holder recycling. Items
     * are compared with Objects.equals.
     */
    public MWNavigationItem selectedItem;

    public SubmenuAdapter(final List<MWNavigationItem> items, final MWNavigationItem selected) {
        this.items = items;
        this.selectedItem = selected;
    }

    /**
     * Clears the old highlight before setting the new one and records the holder's item. The
     * holder must already be bound, or getNavigationItem throws.
     */
    public final void selectHolder(final SubmenuViewHolder holder) {
        if (selectedHolder != null) {
            selectedHolder.setSelected(false);
        }

        holder.setSelected(true);
        selectedHolder = holder;
        selectedItem = holder.getNavigationItem();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SubmenuViewHolder holder2 = (SubmenuViewHolder) holder;
        holder2.bind(this.items.get(position));
        holder2.itemView.setOnClickListener(new ClickHandler(holder2, this, 5));
        // Highlights this holder when its item equals selectedItem and clears it otherwise;
        // binds never change which item is selected.
        if (!Objects.equals(this.selectedItem, holder2.getNavigationItem())) {
            holder2.setSelected(false);
            if (this.selectedHolder == holder2) {
                this.selectedHolder = null;
            }
            return;
        }
        selectHolder(holder2);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        SubmenuViewHolder holder;
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_submenu_item, parent, false);
            holder = new ImageSubmenuViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_submenu_item, parent, false);

            Context context = view.getContext();

            double divisor;
            // Label rows share the screen width: on tablets among all items, on phones two per
            // screen. For example, a 1080-pixel phone gives 540 per row, and a 2560-pixel tablet
            // with 4 items gives 640.
            if (AppUtils.isTablet(context)) {
                divisor = items.size();
            } else {
                divisor = 2;
            }

            double width = (1 / divisor) * ((double) view.getContext().getResources().getDisplayMetrics().widthPixels);
            // Overrides the inflated layout width; the fraction is truncated to whole pixels.
            view.getLayoutParams().width = (int) width;
            holder = new LabelSubmenuViewHolder(view);
        }

        return holder;
    }

    @Override
    public final int getItemCount() {
         return items.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        MWImage image = items.get(position).getImage();
        CharSequence url = image != null ? image.getUrl() : null;
        // For example, an item whose image URL is empty or absent gets type 1 and a label row.
        // onCreateViewHolder treats every type other than 2 as a label.
        return (url != null && url.length() != 0) ? 2 : 1;
    }
}
