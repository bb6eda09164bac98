/*
 * Stores the views of a sortable grid as passed in: the RecyclerView itself, plus a sort box with
 * its arrow, a current-selection text and two more option labels. The constructor does no lookup
 * or checking, so any argument is kept exactly as given, null included.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class GridViewBinding {
    public final ConstraintLayout root;
    public final ImageView dropdownArrow;
    public final RecyclerView grid;
    public final View sortBox;
    /**
     * Only options 2 and 3 have fields here; the current choice is shown through
     * sortSelectionText.
     */
    public final TextView sortOption2;
    public final TextView sortOption3;
    public final TextView sortSelectionText;

    public GridViewBinding(ConstraintLayout root, ImageView dropdownArrow, RecyclerView grid, View sortBox, TextView sortOption2, TextView sortOption3, TextView sortSelectionText) {
        this.root = root;
        this.dropdownArrow = dropdownArrow;
        this.grid = grid;
        this.sortBox = sortBox;
        this.sortOption2 = sortOption2;
        this.sortOption3 = sortOption3;
        this.sortSelectionText = sortSelectionText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
