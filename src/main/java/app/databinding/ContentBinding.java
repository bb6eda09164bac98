/*
 * Inflates the downloads layout and keeps its root and the list inside it; inflate does the
 * lookup, and the constructor only stores what it is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarator.tve.R;

/**
 * The views of layout my_downloads: the list of downloads.
 */
public final class ContentBinding {
    public final View root;
    public final RecyclerView recyclerView;

    public ContentBinding(View root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater.inflate returns the parent rather than the
        // inflated layout, so root and the search for the list then start from the parent.
        View root = inflater.inflate(R.layout.my_downloads, parent, attachToParent);
        return new ContentBinding(root, (RecyclerView) root.findViewById(R.id.recycler_view));
    }

    public View getRoot() {
        return root;
    }
}
