/*
 * Binds a list of episode content items to rows built from episode_detail_view, one
 * EpisodeViewHolder per row. Before showing an item, onBindViewHolder changes it in place: it gets
 * the adapter's series as a stub if it has none, and it always gets that series' channel and the
 * adapter's season number. Later consumers, such as the click listener that posts the item,
 * therefore see these values. Each view then falls back to a second source when its tile field is
 * missing, and the download button and progress bar are shown or hidden on every bind, so recycled
 * rows reset.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWCertification;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWImage;
import com.quarator.android.data.model.MWMetadata;
import com.quarator.tve.R;
import app.util2.AppUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    /**
     * Held as given: positions index straight into it and getItemCount is its size.
     */
    public final List<MWContentItem> items;
    /**
     * May be null; then every bound item gets a null channel and, if it had no series, a stub with
     * null id and name.
     */
    public final MWContentItem series;
    /**
     * Written into every item on bind, whatever season the item had before.
     */
    public final int seasonNumber;

    public EpisodeAdapter(List<MWContentItem> items, MWContentItem series, int seasonNumber) {
        this.items = items;
        this.series = series;
        this.seasonNumber = seasonNumber;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        MWContentItem item = this.items.get(position);
        MWContentItem series = this.series;
        int seasonNumber = this.seasonNumber;
        Intrinsics.checkNotNullParameter(item, "item");
        String url = null;
        String name = series != null ? series.getName() : null;
        String id = series != null ? series.getId() : null;
        // An item without a series gets one built only from this series' id and name (both null
        // with no series); a series it already has is kept.
        if (item.getSeries() == null) {
            item.setSeries(new MWContentItem(null, id, null, null, name, null, null, 0, 0, 0, null, null, null, null, null,
                    null, null, null, null, null, null, 0, 0, null, 0.0F, null, false));
        }
        // Unlike the series, the channel is overwritten on every bind, even with null.
        item.setChannel(series != null ? series.getChannel() : null);
        item.setSeasonNumber(seasonNumber);
        MWMetadata tile = item.getTile();
        if (tile != null) {
            MWImage image = tile.getImage();
            if (image != null) {
                url = image.getUrl();
            }
        }
        // A null or empty image URL skips the load; the checks below re-read the same chain that
        // was just found non-null.
        if (!(url == null || url.length() == 0)) {
            ImageView thumbnail = holder.thumbnail;
            MWMetadata tile1 = item.getTile();
            Intrinsics.checkNotNull(tile1);
            MWImage image = tile1.getImage();
            Intrinsics.checkNotNull(image);
            String imageUrl = image.getUrl();
            Intrinsics.checkNotNull(imageUrl);
            AppUtils.loadImage(thumbnail, imageUrl);
        }
        // A fresh listener on each bind captures this item and the position it was bound at.
        holder.thumbnail.setOnClickListener(new ItemClickListener(item, position));
        TextView headerView = holder.headerView;
        MWMetadata tile1 = item.getTile();
        String header;
        // Uses the tile header, or the item name when there is no tile or the header is null.
        if (tile1 == null || (header = tile1.getHeader()) == null) {
            header = item.getName();
        }
        headerView.setText(header);
        // Whole minutes from a duration in seconds, truncated: 5999 s shows as 99.
        holder.durationView.setText(holder.itemView.getContext()
                .getString(R.string.duration_metadata, Long.valueOf(TimeUnit.SECONDS.toMinutes(item.getDuration()))));
        TextView ratingView = holder.ratingView;
        MWCertification certification = item.getCertification();
        String rating;
        // Falls back to the rating_u string when there is no certification or it has no name.
        if (certification == null || (rating = certification.getName()) == null) {
            rating = holder.itemView.getContext().getString(R.string.rating_u);
        }
        ratingView.setText(rating);
        TextView descriptionView = holder.descriptionView;
        MWMetadata tile2 = item.getTile();
        String subheader;
        // Uses the tile subheader, otherwise the item's own description.
        if (tile2 == null || (subheader = tile2.getSubheader()) == null) {
            subheader = item.getDescription();
        }
        descriptionView.setText(subheader);
        TextView metadataView = holder.metadataView;
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        metadataView.setText(item.getAvailabilityString(context));
        String extId = item.getExtId();
        // The download control appears only for items with a non-empty external id, which becomes
        // its video id.
        if (!(extId == null || extId.length() == 0)) {
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.downloadView.setVideoId(item.getExtId());
            holder.downloadView.setItem(item);
        } else {
            // A recycled row must not keep the previous episode's download button.
            holder.downloadView.setVisibility(View.GONE);
        }
        // Progress is a fraction scaled to a whole percent and truncated, so 0.375 shows as 37;
        // zero or less hides the bar.
        if (item.getProgress() > 0.0F) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress((int) (item.getProgress() * 100));
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_detail_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new EpisodeViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
