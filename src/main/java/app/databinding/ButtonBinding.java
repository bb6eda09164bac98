/*
 * Holds the views of two different layouts in one class, chosen by which constructor builds it.
 * The first constructor fills the dialog-style views: cancel and OK texts, message, modal
 * background and a horizontal guideline. The second fills the next button and four question
 * buttons. Only root and title are set by both. Every other field the chosen constructor does not
 * take stays null, so a caller must know which form it holds before reading a field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class ButtonBinding {
    public final ConstraintLayout root;
    public final TextView cancelButton;
    public final Guideline centerHorizontal;
    public final TextView message;
    public final View modalBackground;
    public final TextView okButton;
    /**
     * Besides root, title is the only view that both constructors set.
     */
    public final TextView title;
    public final Button nextButton;
    public final Button questionFour;
    public final Button questionOne;
    public final Button questionThree;
    public final Button questionTwo;

    /**
     * Dialog form: nextButton and the four question buttons are left null.
     */
    public ButtonBinding(ConstraintLayout root, TextView cancelButton, Guideline centerHorizontal, TextView message, View modalBackground, TextView okButton, TextView title) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.centerHorizontal = centerHorizontal;
        this.message = message;
        this.modalBackground = modalBackground;
        this.okButton = okButton;
        this.title = title;
        this.nextButton = null;
        this.questionFour = null;
        this.questionOne = null;
        this.questionThree = null;
        this.questionTwo = null;
    }

    /**
     * Question form: the dialog views are null, so okButton, message and the rest read as null on
     * this instance.
     */
    public ButtonBinding(ConstraintLayout root, Button nextButton, Button questionFour, Button questionOne, Button questionThree, Button questionTwo, TextView title) {
        this.root = root;
        this.cancelButton = null;
        this.centerHorizontal = null;
        this.message = null;
        this.modalBackground = null;
        this.okButton = null;
        this.title = title;
        this.nextButton = nextButton;
        this.questionFour = questionFour;
        this.questionOne = questionOne;
        this.questionThree = questionThree;
        this.questionTwo = questionTwo;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
