/*
 * Holds the player's warning overlay views: two buttons, a rating text with its border view and a
 * rating message. Unlike the other bindings it has no getRoot, so callers use the root field
 * directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the player's certification warning overlay that PlayerActivity uses.
 */
public final class WarningOverlayBinding {
    public final ConstraintLayout root;
    public final Button continueBtn;
    public final Button goBackBtn;
    public final TextView ratingMessage;
    public final View ratingBorder;
    public final TextView rating;

    public WarningOverlayBinding(ConstraintLayout root, Button continueBtn, Button goBackBtn, TextView ratingMessage,
            View ratingBorder, TextView rating) {
        this.root = root;
        this.continueBtn = continueBtn;
        this.goBackBtn = goBackBtn;
        this.ratingMessage = ratingMessage;
        this.ratingBorder = ratingBorder;
        this.rating = rating;
    }
}
