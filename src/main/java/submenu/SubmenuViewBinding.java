/*
 * Holds the root ConstraintLayout and its RecyclerView, both set once in the constructor and read
 * as final fields.
 */
package submenu;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of layout submenu that SubmenuView uses.
 */
public final class SubmenuViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;

    public SubmenuViewBinding(ConstraintLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
