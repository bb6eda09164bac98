/*
 * Holds five views as final fields that the constructor stores unchanged. Nothing here inflates or
 * looks up views, so the caller must find each one first. No getRoot exists, so callers read root
 * directly.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of layout carousel_view that CarouselView uses.
 */
public final class CarouselViewBinding {
    public final ConstraintLayout root;
    public final View divider;
    public final TextView header;
    public final RecyclerView recyclerView;
    public final TextView viewAll;

    public CarouselViewBinding(ConstraintLayout root, View divider, TextView header, RecyclerView recyclerView, TextView viewAll) {
        this.root = root;
        this.divider = divider;
        this.header = header;
        this.recyclerView = recyclerView;
        this.viewAll = viewAll;
    }
}
