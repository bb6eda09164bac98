/*
 * Shows one horizontal row of content tiles with a header and an optional "view all" link. The
 * constructor inflates the layout, checks that its four child views exist, and wraps them in a
 * binding or throws. The constructor names the first view that is missing. Callers set `component`
 * and `carouselPosition` first and then call `refreshContent`, which reads both of them.
 * `refreshContent` fills the header, attaches a horizontal adapter when the component has at least
 * one node, and compares the total count with the delivered node count to decide about the link.
 */
package com.quarator.android.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWCollection;
import com.quarator.android.data.model.MWComponent;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWItemsArray;
import com.quarator.tve.R;

import java.util.List;
import java.util.Objects;

import app.util2.AppUtils;

import bindings.CarouselViewBinding;

import app.activity.GenericClickHandler;

import app.menu.CarouselTileAdapter;

public final class CarouselView extends ConstraintLayout {
  /**
   * Supplies the header, the tiles, the type name, the counts and the view-all target. When it is
   * null, `refreshContent` clears the header and leaves the list and the link untouched.
   */
  public MWComponent component;
  /**
   * Passed unchanged to the tile adapter on each refresh.
   */
  public int carouselPosition;
  public CarouselViewBinding binding;

  public CarouselView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // The layout is inflated without attaching it and is then added. The binding therefore wraps
    // that inflated child, not this view.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.carousel_view, this, false);
    this.addView(view);
    // Tracks the ID currently being looked up and moves forward after each successful lookup. If
    // the header is the first view missing, the exception names `R.id.header`.
    int missingId = R.id.divider;
    View divider = AppUtils.findViewInChildren(view, R.id.divider);
    if (divider != null) {
      missingId = R.id.header;
      TextView header = (TextView) AppUtils.findViewInChildren(view, R.id.header);
      if (header != null) {
        missingId = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) AppUtils.findViewInChildren(view, R.id.recycler_view);
        if (recyclerView != null) {
          missingId = R.id.view_all;
          TextView viewAll = (TextView) AppUtils.findViewInChildren(view, R.id.view_all);
          if (viewAll != null) {
            // Returning here skips the throw below, which runs only when a lookup failed.
            Objects.requireNonNull(this.binding = new CarouselViewBinding((ConstraintLayout) view, divider, header, recyclerView, viewAll));
            return;
          }
        }
      }
    }

    String missingName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }

  public final int getCarouselPosition() {
    return this.carouselPosition;
  }

  public final void setCarouselPosition(int carouselPosition) {
    this.carouselPosition = carouselPosition;
  }

  public final MWComponent getComponent() {
    return this.component;
  }

  public final void setComponent(MWComponent component) {
    this.component = component;
  }

  public final void refreshContent() {
    TextView header = (TextView) this.binding.header;
    MWComponent current = this.component;
    header.setText(current != null ? current.getHeader() : null);

    MWComponent withItems = this.component;
    boolean hasItems;
    MWCollection collection;
    MWItemsArray items;
    List<MWContentItem> nodes;
    // True only when every link in the chain is non-null and the node list is non-empty. An empty
    // list leaves any earlier layout manager and adapter in place.
    if (withItems != null && (collection = withItems.getCollection()) != null
        && (items = collection.getItems()) != null && (nodes = items.getNodes()) != null
        && !nodes.isEmpty()) {
      hasItems = true;
    } else {
      hasItems = false;
    }

    if (hasItems) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
      // Orientation 0 is `LinearLayoutManager.HORIZONTAL`. A new manager is created on every
      // refresh.
      layoutManager.setOrientation(0);
      ((RecyclerView) this.binding.recyclerView).setLayoutManager(layoutManager);
      // The count check stops repeated refreshes from stacking decorations. Without it, each call
      // would add another right offset to every tile.
      if (((RecyclerView) this.binding.recyclerView).getItemDecorationCount() == 0)
      ((RecyclerView) this.binding.recyclerView).addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
          float spacing = CarouselView.this.getResources()
              .getDimension(R.dimen.carousel_recycler_view_item_spacing);
          // The offset is applied to the right of every tile, including the last one. The
          // dimension is in pixels and the cast truncates it, so 12.5 becomes 12.
          outRect.right = (int) spacing;
        }
      });
      RecyclerView recyclerView = (RecyclerView) this.binding.recyclerView;
      MWComponent selected = this.component;
      // The same chain was already checked for null when computing `hasItems`, so these checks
      // pass on this path.
      Objects.requireNonNull(selected);
      MWCollection selectedCollection = selected.getCollection();
      Objects.requireNonNull(selectedCollection);
      MWItemsArray selectedItems = selectedCollection.getItems();
      Objects.requireNonNull(selectedItems);
      List<MWContentItem> tiles = selectedItems.getNodes();
      Objects.requireNonNull(tiles);
      MWComponent typed = this.component;
      // True only for an exact match. `Objects.equals` returns false when the type name is null.
      boolean continueWatching = Objects.equals(typed != null ? typed.getTypeName() : null, "ContinueWatching");

      MWComponent titled = this.component;
      String title = titled != null ? titled.getHeader() : null;

      int position = this.carouselPosition;
      CarouselTileAdapter adapter = new CarouselTileAdapter(tiles, 0, continueWatching,
          title, position, false, 34);
      recyclerView.setAdapter(adapter);
    }

    MWComponent counted = this.component;
    MWCollection countedCollection;
    MWItemsArray countedItems;
    int totalCount;
    if (counted != null && (countedCollection = counted.getCollection()) != null
        && (countedItems = countedCollection.getItems()) != null) {
      // Falls back to 0 when any link is null, so the link cannot appear without a collection.
      totalCount = countedItems.getTotalCount();
    } else {
      totalCount = 0;
    }

    MWComponent loaded = this.component;
    MWCollection loadedCollection;
    MWItemsArray loadedItems;
    List<MWContentItem> loadedNodes;
    int size;
    if (loaded != null && (loadedCollection = loaded.getCollection()) != null
        && (loadedItems = loadedCollection.getItems()) != null
        && (loadedNodes = loadedItems.getNodes()) != null) {
      // This counts the delivered nodes, even when the list is empty. For example, 40 total with
      // 20 delivered offers the link, while 20 with 20 does not.
      size = loadedNodes.size();
    } else {
      size = 0;
    }

    // Offer "view all" only when more items exist than were delivered and a target is set.
    if (totalCount > size) {
      MWComponent linked = this.component;
      String viewAll = linked != null ? linked.getViewAll() : null;
      // Requires a non-empty target. This method only ever sets the link visible and attaches its
      // listener.
      if (viewAll != null && viewAll.length() != 0) {
        ((TextView) this.binding.viewAll).setVisibility(View.VISIBLE);
        ((TextView) this.binding.viewAll).setOnClickListener(new GenericClickHandler(this, 15));
      }
    }
  }
}
