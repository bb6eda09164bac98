package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class SecurityAnswerBinding {
    public final ConstraintLayout root;
    public final EditText answer;
    public final Button nextButton;
    public final TextView subtitle;
    public final TextView title;

    public SecurityAnswerBinding(ConstraintLayout root, EditText answer, Button nextButton, TextView subtitle, TextView title) {
        this.root = root;
        this.answer = answer;
        this.nextButton = nextButton;
        this.subtitle = subtitle;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
