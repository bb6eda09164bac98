package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class SignOutScreenBinding {
    public final ConstraintLayout root;
    public final Button cancelButton;
    public final TextView signInAgainMessage;
    public final Button signOutButton;
    public final TextView signOutMessage;

    public SignOutScreenBinding(ConstraintLayout root, Button cancelButton, TextView signInAgainMessage, Button signOutButton, TextView signOutMessage) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.signInAgainMessage = signInAgainMessage;
        this.signOutButton = signOutButton;
        this.signOutMessage = signOutMessage;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
