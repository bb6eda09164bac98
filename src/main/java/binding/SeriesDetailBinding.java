/*
 * Holds a series detail screen's views: a ScrollView root around a ConstraintLayout with header
 * image, logo, header text, subheader and description, plus separate RecyclerViews for seasons and
 * episodes, split by three divider views.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class SeriesDetailBinding {
    public final ScrollView root;
    public final ConstraintLayout constraintLayout;
    public final TextView description;
    /**
     * The seasons and episodes lists are separate RecyclerViews; each shows items only once it has
     * its own adapter and layout manager.
     */
    public final RecyclerView episodesRecycler;
    public final View headerDivider;
    public final ImageView headerImage;
    public final TextView headerText;
    public final ImageView logo;
    public final View seasonsBottomDivider;
    public final RecyclerView seasonsRecycler;
    public final TextView subheader;
    public final View topDivider;

    /**
     * Twelve views stored as passed; the three dividers share type View and the two lists share
     * RecyclerView, so only argument order tells them apart.
     */
    public SeriesDetailBinding(ScrollView root, ConstraintLayout constraintLayout, TextView description, RecyclerView episodesRecycler, View headerDivider, ImageView headerImage, TextView headerText, ImageView logo, View seasonsBottomDivider, RecyclerView seasonsRecycler, TextView subheader, View topDivider) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.description = description;
        this.episodesRecycler = episodesRecycler;
        this.headerDivider = headerDivider;
        this.headerImage = headerImage;
        this.headerText = headerText;
        this.logo = logo;
        this.seasonsBottomDivider = seasonsBottomDivider;
        this.seasonsRecycler = seasonsRecycler;
        this.subheader = subheader;
        this.topDivider = topDivider;
    }

    /**
     * Typed ScrollView, so callers get the scrolling root directly.
     */
    public ScrollView getRoot() {
        return root;
    }
}
