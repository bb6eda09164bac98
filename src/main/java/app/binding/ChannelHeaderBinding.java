package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class ChannelHeaderBinding {
    public final ConstraintLayout root;
    public final Button confirmButton;
    public final ConstraintLayout container;
    public final TextView subtitle;
    public final TextView title;

    public ChannelHeaderBinding(ConstraintLayout root, Button confirmButton, ConstraintLayout container, TextView subtitle, TextView title, int variant) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.container = container;
        this.subtitle = subtitle;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
