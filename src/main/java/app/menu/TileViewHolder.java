/*
 * Holds the five views of a carousel tile (image, header, subheader, description and progress
 * bar), looked up once by id so that binding does not search the view tree again.
 */
package app.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarator.tve.R;

public final class TileViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView header;
    public final TextView subheader;
    public final TextView description;
    public final ProgressBar progress;

    public TileViewHolder(View view) {
        super(view);

        View imageView = view.findViewById(R.id.image_view);
        // Each lookup is checked right away and throws with the lookup expression as its message
        // if the layout lacks that id, instead of failing later at bind time.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)imageView, "view.findViewById(R.id.image_view)");
        this.image = (ImageView)imageView;
        View headerView = view.findViewById(R.id.header);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)headerView, "view.findViewById(R.id.header)");
        this.header = (TextView)headerView;
        View subHeaderView = view.findViewById(R.id.subheader);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)subHeaderView, "view.findViewById(R.id.subheader)");
        this.subheader = (TextView)subHeaderView;
        View descView = view.findViewById(R.id.description);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)descView, "view.findViewById(R.id.description)");
        this.description = (TextView)descView;
        View progressView = view.findViewById(R.id.progress);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)progressView, "view.findViewById(R.id.progress)");
        this.progress = (ProgressBar)progressView;
    }
}
