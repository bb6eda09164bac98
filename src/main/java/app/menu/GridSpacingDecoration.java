package app.menu;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarator.tve.R;

/**
 * Spacing of a grid component's tiles: right spacing except in the last column, bottom spacing on every row (as
 * the search results grid spaces its tiles).
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final GridSortView gridView;

    public GridSpacingDecoration(int spanCount, GridSortView gridView) {
        this.spanCount = spanCount;
        this.gridView = gridView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if ((position + 1) % spanCount != 0) {
            outRect.right = (int) gridView.getResources().getDimension(R.dimen.grid_horizontal_spacing);
        }
        outRect.bottom = (int) gridView.getResources().getDimension(R.dimen.grid_vertical_spacing);
    }
}
