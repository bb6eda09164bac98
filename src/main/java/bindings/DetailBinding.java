/*
 * Holds the detail screen's root, fragment frame and divider as final fields set once by the
 * constructor. toolbar is itself a binding, so its views are reached one level down, as in
 * toolbar.title.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout activity_detail that DetailActivity uses.
 */
public final class DetailBinding {
    public final ConstraintLayout root;
    public final FrameLayout fragmentContainer;
    public final DetailToolbarBinding toolbar;
    public final View toolbarDivider;

    public DetailBinding(ConstraintLayout root, FrameLayout fragmentContainer, DetailToolbarBinding toolbar, View toolbarDivider) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
        this.toolbarDivider = toolbarDivider;
    }

    /**
     * Widens root to plain View for callers that only need the view tree.
     */
    public View getRoot() {
        return root;
    }
}
