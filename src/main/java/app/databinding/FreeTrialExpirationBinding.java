package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class FreeTrialExpirationBinding {
    public final ConstraintLayout root;
    public final TextView message;
    public final View modalBackground;
    public final Button okButton;

    public FreeTrialExpirationBinding(ConstraintLayout root, TextView message, View modalBackground, Button okButton) {
        this.root = root;
        this.message = message;
        this.modalBackground = modalBackground;
        this.okButton = okButton;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
