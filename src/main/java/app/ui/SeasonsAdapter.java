/*
 * Lists season numbers in a RecyclerView and tracks a single highlighted cell as cells are
 * recycled. The constructor checks the requested default season against the items.
 * onBindViewHolder uses selectedHolder and selectedItem to remember where the highlight is: the
 * holder that shows it, or the item itself while that item's holder shows another season. Each
 * bound cell also gets a click handler that holds both the holder and this adapter.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.tve.R;

import java.util.Iterator;
import java.util.List;

public final class SeasonsAdapter extends RecyclerView.Adapter {
   /**
    * Holder currently showing the highlight. It is null when none is highlighted yet or when its
    * cell was rebound to another season.
    */
   public NumberViewHolder selectedHolder;
   /** The highlighted season while its cell is recycled for another one. */
   public MWContentItem selectedItem;
   public final List<MWContentItem> items;
   /**
    * A value of -1 means there is no default; in that case the cell at position 0 gets the first
    * highlight.
    */
   public int defaultSeasonNumber;

   public SeasonsAdapter(List<MWContentItem> items, int defaultSeasonNumber) {
      this.items = items;
      this.defaultSeasonNumber = defaultSeasonNumber;
      // Example: seasons 1, 2, 3 with default 5 find no match, so the default falls back to -1 and
      // position 0 is highlighted. A default of 2 is kept, and the cell at position 1 is
      // highlighted.
      if (this.defaultSeasonNumber != -1) {
         Iterator<MWContentItem> iterator = this.items.iterator();

         boolean found;
         while(true) {
            if (iterator.hasNext()) {
               MWContentItem item = iterator.next();
               if (item.getSeasonNumber() != this.defaultSeasonNumber) {
                  continue;
               }

               found = true;
               break;
            }

            found = false;
            break;
         }

         // no item has the requested season, so nothing is preselected by number
         if (!found) {
            this.defaultSeasonNumber = -1;
         }

         Logger.INSTANCE.log("SeasonsRecyclerAdapter defaultSeasonNumber = " + this.defaultSeasonNumber);
      }

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter((NumberViewHolder)holder, "holder");
      MWContentItem item = items.get(position);
      // The highlighted holder is being reused for a different season. The old item is remembered
      // and the holder is dropped, so the highlight can return when that item is bound again.
      if (holder == this.selectedHolder && ((NumberViewHolder)holder).item != item) {
         this.selectedItem = this.selectedHolder.item;
         this.selectedHolder = null;
      }
      ((NumberViewHolder)holder).item = item;
      ((NumberViewHolder)holder).numberView.setText(String.valueOf(item.getSeasonNumber()));
      View itemView = ((NumberViewHolder)holder).itemView;
      itemView.setOnClickListener(new ClickHandler((NumberViewHolder)holder, this, 3));
      // A recycled cell must not keep another season's highlight.
      if (holder != this.selectedHolder) {
         ((NumberViewHolder)holder).setHighlighted(false);
      }
      // The recycled season's cell takes its highlight back, without a new focus event.
      if (this.selectedHolder == null && item == this.selectedItem) {
         ((NumberViewHolder)holder).item = null;
         ((NumberViewHolder)holder).setHighlighted(true);
         ((NumberViewHolder)holder).item = item;
         // selectedItem stays set and items are matched by reference, so the same object must
         // still be in the list for the highlight to come back.
         this.selectedHolder = (NumberViewHolder)holder;
      }
      // highlight the default season, or the first one when there is no default
      if (this.selectedHolder == null && this.selectedItem == null) {
         // Runs only before any highlighted cell has been recycled, because nothing in this class
         // resets selectedItem to null.
         MWContentItem boundItem = ((NumberViewHolder)holder).item;
         boolean highlight = false;
         boolean firstWithoutDefault = highlight;
         if (this.defaultSeasonNumber == -1) {
            firstWithoutDefault = highlight;
            if (position == 0) {
               firstWithoutDefault = true;
            }
         }

         highlight = firstWithoutDefault;
         if (!firstWithoutDefault) {
            if (boundItem != null && this.defaultSeasonNumber == boundItem.getSeasonNumber()) {
               highlight = true;
            } else {
               highlight = false;
            }
         }

         // If season numbers repeat, only the first matching cell to be bound gets the highlight,
         // because selectedHolder is no longer null after that.
         if (highlight) {
            ((NumberViewHolder)holder).setHighlighted(true);
            this.selectedHolder = (NumberViewHolder)holder;
         }
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView adds the item view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_number, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      return new NumberViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }
}
