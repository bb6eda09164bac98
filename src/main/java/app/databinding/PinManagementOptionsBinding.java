/*
 * Stores a PIN settings screen's views: five buttons and one check-mark image, each kept in its
 * same-named field unchanged. getRoot returns the ConstraintLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class PinManagementOptionsBinding {
    public final ConstraintLayout root;
    public final Button changeButton;
    public final ImageView checkMark;
    public final Button forgottenPin;
    public final Button resetPin;
    public final Button selectedRating;
    public final Button turnOffPin;

    /**
     * Five parameters are Button, so swapping two in a call compiles but attaches the wrong button
     * to a field.
     */
    public PinManagementOptionsBinding(ConstraintLayout root, Button changeButton, ImageView checkMark, Button forgottenPin, Button resetPin, Button selectedRating, Button turnOffPin) {
        this.root = root;
        this.changeButton = changeButton;
        this.checkMark = checkMark;
        this.forgottenPin = forgottenPin;
        this.resetPin = resetPin;
        this.selectedRating = selectedRating;
        this.turnOffPin = turnOffPin;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
