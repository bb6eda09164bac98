/*
 * Holds the sign-in landing views: four operator image buttons, a close icon, two texts and four
 * ConstraintLayout Groups. A Group applies its visibility to all the views it references, so a
 * caller can show or hide one whole set with a single call. The views each Group covers are
 * defined in the layout, not here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class SignInLandingBinding {
    public final ConstraintLayout root;
    public final TextView findOutMore;
    public final TextView message;
    public final Group messageIds;
    public final Group myOperators;
    /**
     * Each operator is its own field and constructor parameter. Adding one means a new field, a
     * new parameter and a change at every constructor call.
     */
    public final ImageButton operatorAstro;
    public final ImageButton operatorSingtel;
    public final ImageButton operatorStarhub;
    public final ImageButton operatorUnifi;
    public final Group sgOperators;
    public final Group signCommonIds;
    public final ImageView signInClose;

    /**
     * Four ImageButton and four Group parameters sit side by side, so a swapped pair compiles but
     * binds the wrong view.
     */
    public SignInLandingBinding(ConstraintLayout root, TextView findOutMore, TextView message, Group messageIds, Group myOperators, ImageButton operatorAstro, ImageButton operatorSingtel, ImageButton operatorStarhub, ImageButton operatorUnifi, Group sgOperators, Group signCommonIds, ImageView signInClose) {
        this.root = root;
        this.findOutMore = findOutMore;
        this.message = message;
        this.messageIds = messageIds;
        this.myOperators = myOperators;
        this.operatorAstro = operatorAstro;
        this.operatorSingtel = operatorSingtel;
        this.operatorStarhub = operatorStarhub;
        this.operatorUnifi = operatorUnifi;
        this.sgOperators = sgOperators;
        this.signCommonIds = signCommonIds;
        this.signInClose = signInClose;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
