/*
 * Groups the restricted-content overlay's views: header and message texts, lock icon, close icon
 * with closeIconHitArea, the no button, turnOnText with its border, and modalBackground, under a
 * ConstraintLayout root.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class RestrictedContentOverlayBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final View closeIconHitArea;
    public final TextView header;
    public final ImageView lockIcon;
    public final TextView message;
    public final View modalBackground;
    public final Button noButton;
    public final View turnOnButtonBorder;
    public final TextView turnOnText;

    /**
     * Ten views stored as passed, with no checks; closeIconHitArea, modalBackground and
     * turnOnButtonBorder are all plain View, so only argument order tells them apart.
     */
    public RestrictedContentOverlayBinding(ConstraintLayout root, ImageView close, View closeIconHitArea, TextView header, ImageView lockIcon, TextView message, View modalBackground, Button noButton, View turnOnButtonBorder, TextView turnOnText) {
        this.root = root;
        this.close = close;
        this.closeIconHitArea = closeIconHitArea;
        this.header = header;
        this.lockIcon = lockIcon;
        this.message = message;
        this.modalBackground = modalBackground;
        this.noButton = noButton;
        this.turnOnButtonBorder = turnOnButtonBorder;
        this.turnOnText = turnOnText;
    }

    /**
     * root is the top ConstraintLayout the screen attaches.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
