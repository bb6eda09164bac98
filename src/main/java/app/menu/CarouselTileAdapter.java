/*
 * Binds a list of content items to carousel tiles in a RecyclerView. onCreateViewHolder inflates
 * the tile layout and may override its width and height. onBindViewHolder fills the tile's image,
 * header, subheader, description and progress bar. It also attaches a TileClickListener that
 * carries positionOffset, the item, the adapter position and the module name. Every setting is
 * fixed in the constructor, where a bitmask can replace chosen arguments with defaults.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWImage;
import com.quarator.android.data.model.MWMetadata;
import com.quarator.tve.R;

import java.util.List;

import app.util2.AppUtils;

public final class CarouselTileAdapter extends RecyclerView.Adapter {
    public final List<MWContentItem> items;
    public final int itemWidth;
    public final boolean showSeries;
    public final String moduleName;
    public final int positionOffset;
    public final boolean fixedHeight;

    /**
     * The bits checked are 2 (width becomes -1), 4 (showSeries false), 8 (moduleName null), 0x10
     * (offset -1) and 0x20 (fixedHeight false), and items is always taken as given; for example
     * defaults 0x12 keeps showSeries, moduleName and fixedHeight but sets width and offset to -1.
     */
    public CarouselTileAdapter(List items, int itemWidth, boolean showSeries,
                               String moduleName, int offset, boolean fixedHeight, int defaults) {
        // Each set bit of defaults makes the matching argument fall back to its default value
        this.items = items;
        this.itemWidth = (defaults & 2) != 0 ? -1 : itemWidth;
        this.showSeries = (defaults & 4) != 0 ? false : showSeries;
        this.moduleName = (defaults & 8) != 0 ? null : moduleName;
        this.positionOffset = (defaults & 0x10) != 0 ? -1 : offset;
        this.fixedHeight = (defaults & 0x20) != 0 ? false : fixedHeight;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        TileViewHolder holder = (TileViewHolder) viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)holder, "holder");
        MWContentItem item = items.get(adapterPosition);
        boolean showSeries = this.showSeries;
        String moduleName = this.moduleName;
        int offset = positionOffset;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)item, "item");
        MWMetadata tile = item.getTile();

        // url is reused as a scratch Object: first the tile image URL, then the header text.
        Object url = null;
        if (tile != null) {
            MWImage image = tile.getImage();
            if (image != null) {
                url = image.getUrl();
            }
        }

        // The image is loaded only for a non-null, non-empty URL; otherwise the ImageView is left
        // as it was.
        if ((url != null) && (((CharSequence)url).length() != 0)) {
            ImageView imageView = holder.image;
            tile = item.getTile();

            String tileUrl = null;
            if (tile != null) {
                MWImage image = tile.getImage();
                if (image != null) {
                    tileUrl = image.getUrl();
                }
            }

            // The URL is read again from the item and checked non-null before loading, so
            // loadImage never receives null.
            kotlin.jvm.internal.Intrinsics.checkNotNull(tileUrl);
            AppUtils.loadImage(imageView, tileUrl);
        }

        TextView tile1 = holder.header;

        // Header choice: with showSeries on and a non-empty series name, the series name; else for
        // an "Episode" the season's name (null when there is no season); else the item's own name.
        // An episode with series "Drama" shows "Drama" only when showSeries is true.
        if (showSeries &&
                ((item.getSeries() != null) &&
                        (item.getSeries().getName() != null)) &&
                !(item.getSeries().getName().length() == 0)) {
            url = item.getSeries();
            kotlin.jvm.internal.Intrinsics.checkNotNull(url);
            url = ((MWContentItem)url).getName();
        } else {
            // areEqual accepts a null type name, which simply takes the else branch.
            if (kotlin.jvm.internal.Intrinsics.areEqual(item.getTypeName(), "Episode")) {
                url = item.getSeason();

                if (url != null) {
                    url = ((MWContentItem)url).getName();
                }
            } else {
                url = item.getName();
            }
        }

        tile1.setText((CharSequence)url);

        TextView subHeader = holder.subheader;
        Context context = holder.itemView.getContext();

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)context, "itemView.context");
        subHeader.setText((CharSequence)item.getMetadataString(context));
        // Visibility follows the text actually set, so a null or empty metadata string hides the
        // subheader instead of leaving a blank line.
        boolean shouldHide = false;

        CharSequence subHeaderText = holder.subheader.getText();
        if (subHeaderText == null || subHeaderText.length() == 0) {
            shouldHide = true;
        }

        if (shouldHide) {
            holder.subheader.setVisibility(View.GONE);
        } else {
            holder.subheader.setVisibility(View.VISIBLE);
        }

        Context descriptionContext = holder.itemView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)descriptionContext, "itemView.context");
        holder.description.setText((CharSequence)item.getAvailabilityString(descriptionContext));

        // shouldHide is recomputed here so the subheader result does not carry over to the
        // description.
        CharSequence descriptionText = holder.description.getText();
        if (descriptionText == null || descriptionText.length() == 0) {
            shouldHide = true;
        } else {
            shouldHide = false;
        }

        if (shouldHide) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind, replacing the one from the view's previous item;
        // offset goes in as the carousel position and adapterPosition as the tile index.
        holder.itemView.setOnClickListener(
                new TileClickListener(offset, item, adapterPosition, moduleName));

        // Progress is a fraction scaled to percent and truncated, e.g. 0.425 gives 42; it is reset
        // to 0 before hiding so a recycled tile shows no stale bar.
        if (item.getProgress() > 0.0F) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setProgress((int)(item.getProgress() * 100));
        } else {
            holder.progress.setProgress(0);
            holder.progress.setVisibility(View.GONE);
        }

    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)parent, "parent");
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.carousel_tile, parent, false);

        // Only positive widths override the layout, so the default -1 keeps the width from
        // carousel_tile.
        if (itemWidth > 0) {
            view.getLayoutParams().width = itemWidth;
        }

        // -2 is WRAP_CONTENT
        if (fixedHeight) {
            view.getLayoutParams().height = -2;
        }

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)view, "view");
        return new TileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
