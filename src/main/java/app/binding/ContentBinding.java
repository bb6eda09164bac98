package app.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class ContentBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout container;

    public ContentBinding(ConstraintLayout root, ConstraintLayout container, int variant) {
        this.root = root;
        this.container = container;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
