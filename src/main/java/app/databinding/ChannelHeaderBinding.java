package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class ChannelHeaderBinding {
    public final ConstraintLayout root;
    public final View divider;
    public final ImageView logo;
    public final TextView subtitle;
    public final TextView title;

    public ChannelHeaderBinding(ConstraintLayout root, View divider, ImageView logo, TextView subtitle, TextView title, int variant) {
        this.root = root;
        this.divider = divider;
        this.logo = logo;
        this.subtitle = subtitle;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
