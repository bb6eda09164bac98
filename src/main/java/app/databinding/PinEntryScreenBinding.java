/*
 * Holds the PIN entry screen's views. Here the whole PIN is entered through one PinEntryView
 * instead of separate digit fields. It sits beside the forgot-PIN and next buttons, a tab image
 * and a nested ErrorMessageBinding. The constructor only stores these references.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarator.android.ui.views.PinEntryView;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class PinEntryScreenBinding {
    public final ConstraintLayout root;
    /**
     * Nested binding; its layout is errorMessage.root.
     */
    public final ErrorMessageBinding errorMessage;
    public final Button forgotPinButton;
    public final Button nextButton;
    public final PinEntryView pinEntryView;
    public final ImageView tab;

    public PinEntryScreenBinding(ConstraintLayout root, ErrorMessageBinding errorMessage, Button forgotPinButton, Button nextButton, PinEntryView pinEntryView, ImageView tab) {
        this.root = root;
        this.errorMessage = errorMessage;
        this.forgotPinButton = forgotPinButton;
        this.nextButton = nextButton;
        this.pinEntryView = pinEntryView;
        this.tab = tab;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
