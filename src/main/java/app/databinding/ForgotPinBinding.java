/*
 * Holds the views of a question-and-answer screen exactly as handed to the constructor, which only
 * stores them and performs no lookup or checks.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class ForgotPinBinding {
    public final ConstraintLayout root;
    public final EditText answer;
    /**
     * A nested binding rather than a view; its layout is reached through errorMessage.root or
     * errorMessage.getRoot().
     */
    public final ErrorMessageBinding errorMessage;
    public final Button nextButton;
    public final TextView question;
    public final TextView signOutLink;
    public final ImageView tab;

    public ForgotPinBinding(ConstraintLayout root, EditText answer, ErrorMessageBinding errorMessage, Button nextButton, TextView question, TextView signOutLink, ImageView tab) {
        this.root = root;
        this.answer = answer;
        this.errorMessage = errorMessage;
        this.nextButton = nextButton;
        this.question = question;
        this.signOutLink = signOutLink;
        this.tab = tab;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
