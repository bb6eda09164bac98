/*
 * Keeps the views of a featured-item panel: its image and gradient views, header texts, a
 * description, a divider and two action buttons. Nothing is looked up or validated here. The
 * constructor stores its nine arguments, and getRoot returns the ConstraintLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class HotspotBinding {
    public final ConstraintLayout root;
    public final TextView description;
    public final View divider;
    public final View gradient;
    public final TextView header;
    public final ImageView image;
    public final Button playButton;
    public final TextView subheader;
    public final Button viewEpisodesButton;

    /**
     * Several parameters share a type, such as the four TextViews, so passing two of them in the
     * wrong order still compiles but binds the wrong view.
     */
    public HotspotBinding(ConstraintLayout root, TextView description, View divider, View gradient, TextView header, ImageView image, Button playButton, TextView subheader, Button viewEpisodesButton) {
        this.root = root;
        this.description = description;
        this.divider = divider;
        this.gradient = gradient;
        this.header = header;
        this.image = image;
        this.playButton = playButton;
        this.subheader = subheader;
        this.viewEpisodesButton = viewEpisodesButton;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
