package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The error line the PIN screens include (error_message): shown when an entry is refused.
 */
public final class ErrorMessageBinding {
    public final ConstraintLayout root;

    public ErrorMessageBinding(ConstraintLayout root) {
        this.root = root;
    }

    public static ErrorMessageBinding bind(View root) {
        return new ErrorMessageBinding((ConstraintLayout) root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
