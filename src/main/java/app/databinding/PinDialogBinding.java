/*
 * Holds the views of a PIN dialog where each of the four digits has its own EditText. It also
 * keeps close, forgot-PIN and next controls, a modal background and a nested ErrorMessageBinding.
 * The constructor only assigns its thirteen arguments to the matching fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class PinDialogBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final View closeIconHitArea;
    public final EditText digitFour;
    public final EditText digitOne;
    public final EditText digitThree;
    public final EditText digitTwo;
    /**
     * A nested binding; its view is reached through errorMessage.root.
     */
    public final ErrorMessageBinding errorMessage;
    public final Button forgotPinButton;
    public final View modalBackground;
    public final View modalBottomGuideline;
    public final Button nextButton;
    public final ImageView tab;

    /**
     * The digit parameters run in the order four, one, three, two, not numeric order. Since all
     * four are EditText, passing them in numeric order still compiles but binds each field to the
     * wrong box.
     */
    public PinDialogBinding(ConstraintLayout root, ImageView close, View closeIconHitArea, EditText digitFour, EditText digitOne, EditText digitThree, EditText digitTwo, ErrorMessageBinding errorMessage, Button forgotPinButton, View modalBackground, View modalBottomGuideline, Button nextButton, ImageView tab) {
        this.root = root;
        this.close = close;
        this.closeIconHitArea = closeIconHitArea;
        this.digitFour = digitFour;
        this.digitOne = digitOne;
        this.digitThree = digitThree;
        this.digitTwo = digitTwo;
        this.errorMessage = errorMessage;
        this.forgotPinButton = forgotPinButton;
        this.modalBackground = modalBackground;
        this.modalBottomGuideline = modalBottomGuideline;
        this.nextButton = nextButton;
        this.tab = tab;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
