/*
 * Shows a collection's items in a grid, with a dropdown that re-sorts them by title, end date or
 * creation date. The constructor inflates and binds the layout, and a caller supplies the
 * component and item width. When a sort option is tapped, applySort swaps labels, builds a sorted
 * copy of the component's items and installs a fresh CarouselTileAdapter on the grid.
 * toggleSortOptions flips sortOptionsShowing to show or hide the two alternative options, and
 * applySort calls it after every sort.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWCollection;
import com.quarator.android.data.model.MWComponent;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWItemsArray;
import com.quarator.android.data.model.MWMetadata;
import com.quarator.tve.R;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import app.databinding.GridViewBinding;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Custom view for the grid component view with sorting functionality.
 */
public final class GridSortView extends ConstraintLayout {
    public final GridViewBinding binding;

    /**
     * Source of the grid items, read at call time by applySort and getSortedItems. While it is
     * null, both produce an empty list.
     */
    public MWComponent component;
    /**
     * Tile width in dp. It stays -1.0 until setItemWidth is called, and it is converted to pixels
     * each time applySort builds an adapter.
     */
    public double itemWidth = -1.0;
    /**
     * Starts false, so the first toggleSortOptions call reveals the options.
     */
    public boolean sortOptionsShowing;

    public GridSortView(final Context context) {
        super(context, null);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.grid_view, this, false);
        addView(view);

        // Binds the required child views; the id of the first missing one is reported.
        int missingId = R.id.dropdown_arrow;
        ImageView dropdownArrow = (ImageView) app.util2.AppUtils.findViewInChildren(view, R.id.dropdown_arrow);
        if (dropdownArrow != null) {
            missingId = R.id.grid;
            RecyclerView grid = (RecyclerView) app.util2.AppUtils.findViewInChildren(view, R.id.grid);
            if (grid != null) {
                missingId = R.id.sort_box;
                View sortBox = app.util2.AppUtils.findViewInChildren(view, R.id.sort_box);
                if (sortBox != null) {
                    missingId = R.id.sort_by_label;
                    // The sort-by label must be present, but it is not kept in the binding.
                    if ((TextView) app.util2.AppUtils.findViewInChildren(view, R.id.sort_by_label) != null) {
                        missingId = R.id.sort_option_2;
                        TextView sortOption2 = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.sort_option_2);
                        if (sortOption2 != null) {
                            missingId = R.id.sort_option_3;
                            TextView sortOption3 = (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.sort_option_3);
                            if (sortOption3 != null) {
                                missingId = R.id.sort_selection_text;
                                TextView sortSelectionText =
                                        (TextView) app.util2.AppUtils.findViewInChildren(view, R.id.sort_selection_text);
                                if (sortSelectionText != null) {
                                    binding = new GridViewBinding((ConstraintLayout) view, dropdownArrow, grid,
                                            sortBox, sortOption2, sortOption3, sortSelectionText);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Gives the package-qualified name of the first id whose lookup failed. For example, it
        // names sort_box when dropdown_arrow and grid were both found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setComponent(final MWComponent component) {
        this.component = component;
    }

    public final void setItemWidth(final double width) {
        itemWidth = width;
    }

    /**
     * Swaps the tapped option's text with the current selection text, so the chosen sort becomes
     * the shown selection and the previous one becomes a choosable option. The new selection text
     * then picks the sort. For example, with the sort_latest text shown and the sort_last_chance
     * option tapped, the option now reads latest and the grid is sorted by end date.
     */
    public final void applySort(TextView sortOption) {
        CharSequence text = sortOption.getText();
        sortOption.setText(binding.sortSelectionText.getText());
        binding.sortSelectionText.setText(text);

        List<MWContentItem> sortedItems;
        // The text is matched against string resources. Any text that matches neither label falls
        // through to title order.
        if (Objects.equals(text, getResources().getString(R.string.sort_last_chance))) {
            if (this.component == null ||
                    this.component.getCollection() == null ||
                    this.component.getCollection().getItems() == null ||
                    this.component.getCollection().getItems().getNodes() == null ||
                    this.component.getCollection().getItems().getNodes().isEmpty()) {
                // A null link anywhere in component, collection, items or nodes, or an empty node
                // list, yields an empty grid instead of an exception.
                sortedItems = new ArrayList<>();
            } else {
                List<MWContentItem> items = null;

                if (component != null) {
                    MWCollection collection = component.getCollection();
                    if (collection != null) {
                        MWItemsArray itemsArray = collection.getItems();
                        if (itemsArray != null) {
                            items = itemsArray.getNodes();
                        }
                    }
                }

                Objects.requireNonNull(items);
                // Sorting a mutable copy leaves the component's own node list in its original
                // order.
                sortedItems = CollectionsKt.toMutableList(items);
                // The quoted Z is matched as literal text, so date strings must look like
                // 2024-05-01T12:00:00.000Z, milliseconds included, or the comparator rethrows
                // ParseException mid-sort.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                if (sortedItems.size() > 1) {
                    CollectionsKt.sortWith(sortedItems, new EndDateComparator<>(format));
                }
            }
        } else if (Objects.equals(text, getResources().getString(R.string.sort_latest))) {
            if (this.component == null ||
                    this.component.getCollection() == null ||
                    this.component.getCollection().getItems() == null ||
                    this.component.getCollection().getItems().getNodes() == null ||
                    this.component.getCollection().getItems().getNodes().isEmpty()) {
                sortedItems = new ArrayList<>();
            } else {
                List<MWContentItem> items = null;

                if (component != null) {
                    MWCollection collection = component.getCollection();
                    if (collection != null) {
                        MWItemsArray itemsArray = collection.getItems();
                        if (itemsArray != null) {
                            items = itemsArray.getNodes();
                        }
                    }
                }

                Objects.requireNonNull(items);
                sortedItems = CollectionsKt.toMutableList(items);
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                if (sortedItems.size() > 1) {
                    CollectionsKt.sortWith(sortedItems, new CreatedDateComparator<>(format));
                }
            }
        } else {
            sortedItems = getSortedItems();
        }

        RecyclerView recyclerView = binding.grid;

        Context context = getContext();
        // The dp width is truncated to whole pixels by the int cast. A new adapter replaces the
        // old one on every sort.
        recyclerView.setAdapter(new CarouselTileAdapter(sortedItems, (int) AppUtils.dpToPx(context, (float)
                itemWidth), false, null, 0, true, 28));
        // Flips the option list's visibility, so a sort chosen while the list is open also closes
        // it.
        toggleSortOptions();
    }

    /**
     * Default title order. It builds the same null-safe copy as applySort but sorts it with
     * TitleComparator, and returns an empty mutable list when there are no nodes.
     */
    public final List<MWContentItem> getSortedItems() {
        List<MWContentItem> items;
        if (component == null ||
                component.getCollection() == null ||
                component.getCollection().getItems() == null ||
                component.getCollection().getItems().getNodes() == null ||
                component.getCollection().getItems().getNodes().isEmpty()) {
            items = new ArrayList<>();
        } else {
            List<MWContentItem> nodes = null;

            if (component != null) {
                MWCollection collection = component.getCollection();
                if (collection != null) {
                    MWItemsArray itemsArray = collection.getItems();
                    if (itemsArray != null) {
                        nodes = itemsArray.getNodes();
                    }
                }
            }

            Objects.requireNonNull(nodes);
            items = CollectionsKt.toMutableList(nodes);
            if (items.size() > 1) {
                CollectionsKt.sortWith(items, new TitleComparator<>());
            }
        }
        return items;
    }

    /**
     * Options 2 and 3 are shown or removed from the layout together; GONE frees their space. The
     * arrow switches between the collapse and dropdown drawables to match.
     */
    public final void toggleSortOptions() {
        sortOptionsShowing = !sortOptionsShowing;
        binding.sortOption2.setVisibility(sortOptionsShowing ? VISIBLE : GONE);
        binding.sortOption3.setVisibility(sortOptionsShowing ? VISIBLE : GONE);
        binding.dropdownArrow.setImageDrawable(getResources().getDrawable(sortOptionsShowing ?
                R.drawable.collapse_arrow : R.drawable.dropdown_arrow, null));
    }

    /**
     * Orders items by tile header, falling back to the item name.
     */
    public static final class TitleComparator<T> implements Comparator {
        @Override
        public final int compare(final Object o1, final Object o2) {
            MWMetadata mwMetadata = ((MWContentItem) o1).getTile();
            String header;
            // Uses the tile header when both the tile and its header are non-null, and otherwise
            // the item name.
            if (mwMetadata == null || (header = mwMetadata.getHeader()) == null) {
                header = ((MWContentItem) o1).getName();
            }

            mwMetadata = ((MWContentItem) o2).getTile();
            String header2;
            if (mwMetadata == null || (header2 = mwMetadata.getHeader()) == null) {
                header2 = ((MWContentItem) o2).getName();
            }

            // compareValues treats null as less than any string, so items with neither a header
            // nor a name sort first. Non-null strings compare by char value, so "Zoo" precedes
            // "apple".
            return ComparisonsKt.compareValues(header, header2);
        }
    }

    public final MWComponent getComponent() {
        return this.component;
    }

    public final double getItemWidth() {
        return this.itemWidth;
    }

    public final boolean getSortOptionsShowing() {
        return this.sortOptionsShowing;
    }

    public final void setSortOptionsShowing(final boolean showing) {
        this.sortOptionsShowing = showing;
    }

    public static final int DEFAULT_POSITION = 0;

}
