package binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class UpgradeModalBinding {
    public final ConstraintLayout root;
    public final TextView header;
    public final Button laterButton;
    public final TextView message;
    public final View modalBackground;
    public final Button upgradeButton;

    public UpgradeModalBinding(ConstraintLayout root, TextView header, Button laterButton, TextView message, View modalBackground, Button upgradeButton) {
        this.root = root;
        this.header = header;
        this.laterButton = laterButton;
        this.message = message;
        this.modalBackground = modalBackground;
        this.upgradeButton = upgradeButton;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
