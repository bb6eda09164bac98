package androidx.databinding;

import android.view.View;

/**
 * Stand-in of the data-binding runtime (androidx.databinding:databinding-runtime, which the registry does not serve):
 * a binding of one inflated layout, holding its root view. The generated bindings read their views from the root.
 */
public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
