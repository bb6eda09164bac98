package layouts;

import android.view.View;

/**
 * An included layout: its root view.
 */
public final class LayoutWrapper {
    public final View root;

    public LayoutWrapper(View root) {
        this.root = root;
    }
}
