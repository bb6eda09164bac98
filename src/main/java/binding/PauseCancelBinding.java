package binding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class PauseCancelBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout container;
    public final ImageView cancelButton;
    public final View modalBackground;
    public final ImageView pauseButton;

    public PauseCancelBinding(ConstraintLayout root, ConstraintLayout container, ImageView cancelButton, View modalBackground, ImageView pauseButton) {
        this.root = root;
        this.container = container;
        this.cancelButton = cancelButton;
        this.modalBackground = modalBackground;
        this.pauseButton = pauseButton;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
