package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout error_screen that ErrorFragment uses.
 */
public final class ErrorScreenBinding {
    public final ConstraintLayout rootView;
    public final Button button;
    public final TextView message;

    public ErrorScreenBinding(ConstraintLayout rootView, Button button, TextView message) {
        this.rootView = rootView;
        this.button = button;
        this.message = message;
    }

    public View getRoot() {
        return rootView;
    }
}
