/*
 * Groups the PG warning layout's views: the checkbox, continue button, close icon with
 * closeIconHitArea, lock icon, turnOnText with turnOnButtonBorder, and modalBackground, under
 * root; it makes no lookups itself.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class PgWarningBinding {
    public final ConstraintLayout root;
    public final CheckBox checkbox;
    public final View close;
    public final View closeIconHitArea;
    public final Button continueButton;
    public final View lockIcon;
    public final View modalBackground;
    public final View turnOnButtonBorder;
    public final TextView turnOnText;

    /**
     * Arguments are stored as given, without null checks; five parameters share the type View, so
     * callers must keep the parameter order.
     */
    public PgWarningBinding(ConstraintLayout root, CheckBox checkbox, View close, View closeIconHitArea, Button continueButton, View lockIcon, View modalBackground, View turnOnButtonBorder, TextView turnOnText) {
        this.root = root;
        this.checkbox = checkbox;
        this.close = close;
        this.closeIconHitArea = closeIconHitArea;
        this.continueButton = continueButton;
        this.lockIcon = lockIcon;
        this.modalBackground = modalBackground;
        this.turnOnButtonBorder = turnOnButtonBorder;
        this.turnOnText = turnOnText;
    }

    /**
     * Returns root, the top layout the screen attaches or shows.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
