/*
 * Finds the eight views of an episode row once, when the holder is created, so EpisodeAdapter can
 * fill them on every bind without searching again. Each lookup goes through
 * Intrinsics.checkNotNullExpressionValue, so a layout without one of these ids throws
 * NullPointerException during construction, with a message naming that lookup.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.ui.views.DownloadView;
import com.quarator.tve.R;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    /**
     * Receives the thumbnail image and the click listener that selects the episode.
     */
    public final ImageView thumbnail;
    public final TextView headerView;
    public final TextView durationView;
    public final TextView ratingView;
    public final TextView descriptionView;
    public final TextView metadataView;
    /**
     * Shown, given a video id and item, or hidden by the adapter depending on the episode's
     * external id.
     */
    public DownloadView downloadView;
    /**
     * Shows watch progress as a whole percent and is hidden when there is none.
     */
    public ProgressBar progressBar;

    public EpisodeViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.image_view);
        // Throws here if the layout has no image_view, before any cast is tried.
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "view.findViewById(R.id.image_view)");
        thumbnail = (ImageView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.header);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "view.findViewById(R.id.header)");
        headerView = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.duration);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "view.findViewById(R.id.duration)");
        durationView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.content_rating);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "view.findViewById(R.id.content_rating)");
        ratingView = (TextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.description);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "view.findViewById(R.id.description)");
        descriptionView = (TextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(R.id.metadata);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "view.findViewById(R.id.metadata)");
        metadataView = (TextView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.download_view);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "view.findViewById(R.id.download_view)");
        downloadView = (DownloadView) viewFindViewById7;
        View viewFindViewById8 = view.findViewById(R.id.vcs_progress);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "view.findViewById(R.id.vcs_progress)");
        // Each cast assumes the id names a view of that class; a different class throws
        // ClassCastException.
        progressBar = (ProgressBar) viewFindViewById8;
    }
}
