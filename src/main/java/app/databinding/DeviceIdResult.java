/*
 * Inflates the search layout and wraps its views in two levels. The outer object holds the search
 * box, results grid and empty-results text. A nested Toolbar holds the close icon, its hit area
 * and the cast button. inflate finds the toolbar first and then looks up those three children
 * inside it, so their IDs are resolved only within the toolbar's subtree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.quarator.tve.R;

/**
 * The views of layout search_screen that SearchFragment reads: its toolbar, the search box, the results grid and
 * the "no results" text.
 */
public final class DeviceIdResult {
    public final View root;
    public final Toolbar toolbar;
    public final EditText searchBox;
    public final RecyclerView resultsGrid;
    public final TextView emptyResultsText;

    public DeviceIdResult(View root, Toolbar toolbar, EditText searchBox, RecyclerView resultsGrid, TextView emptyResultsText) {
        this.root = root;
        this.toolbar = toolbar;
        this.searchBox = searchBox;
        this.resultsGrid = resultsGrid;
        this.emptyResultsText = emptyResultsText;
    }

    public static DeviceIdResult inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_screen, parent, attachToParent);
        // If R.id.toolbar is absent from the layout, toolbar is null and the following
        // toolbar.findViewById call throws NullPointerException.
        View toolbar = root.findViewById(R.id.toolbar);
        // Each cast throws ClassCastException if the view under that ID has another type; an
        // absent ID gives null, which the cast passes through unchanged.
        return new DeviceIdResult(root,
                new Toolbar(toolbar, (ImageView) toolbar.findViewById(R.id.close_icon), toolbar.findViewById(R.id.close_icon_hit_area),
                        (MediaRouteButton) toolbar.findViewById(R.id.chromecast_icon)),
                (EditText) root.findViewById(R.id.search_box), (RecyclerView) root.findViewById(R.id.results_grid),
                (TextView) root.findViewById(R.id.empty_results_text));
    }

    public View getRoot() {
        return root;
    }

    /** The search page's toolbar: close and the cast button. */
    public static final class Toolbar {
        /**
         * The view found under R.id.toolbar, the subtree its other fields were looked up in.
         */
        public final View root;
        public final ImageView closeIcon;
        public final View closeIconHitArea;
        public final MediaRouteButton chromecastIcon;

        public Toolbar(View root, ImageView closeIcon, View closeIconHitArea, MediaRouteButton chromecastIcon) {
            this.root = root;
            this.closeIcon = closeIcon;
            this.closeIconHitArea = closeIconHitArea;
            this.chromecastIcon = chromecastIcon;
        }
    }
}
