package bindings;

import android.view.View;

/**
 * A layout that wraps one content view (the recommendations view's carousel); kind tells the layouts apart.
 */
public final class ContentBinding {
    public final View root;
    public final View content;
    public final int kind;

    public ContentBinding(View root, View content, int kind) {
        this.root = root;
        this.content = content;
        this.kind = kind;
    }
}
