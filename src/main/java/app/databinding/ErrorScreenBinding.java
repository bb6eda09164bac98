/*
 * Serves two layouts through two constructors. The first sets button and message; the second sets
 * message, modalBackground and okButton. Whatever the chosen constructor does not take is null,
 * and only rootView and message are set by both.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout error_screen that ErrorFragment uses, and of the free-trial modal that FreeTrialStartedModal
 * uses (message, background and OK button).
 */
public final class ErrorScreenBinding {
    public final ConstraintLayout rootView;
    public final Button button;
    public final TextView message;
    public final View modalBackground;
    public final Button okButton;

    public ErrorScreenBinding(ConstraintLayout rootView, Button button, TextView message) {
        this.rootView = rootView;
        this.button = button;
        this.message = message;
        this.modalBackground = null;
        this.okButton = null;
    }

    public ErrorScreenBinding(ConstraintLayout rootView, TextView message, View modalBackground, Button okButton) {
        this.rootView = rootView;
        this.button = null;
        this.message = message;
        this.modalBackground = modalBackground;
        this.okButton = okButton;
    }

    /**
     * Returns rootView typed as View, although the field itself is a ConstraintLayout.
     */
    public View getRoot() {
        return rootView;
    }
}
