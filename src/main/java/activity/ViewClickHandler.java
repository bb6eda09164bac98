package activity;

import android.view.View;

/**
 * Set on a modal's text (the restricted-content message, the upgrade header) so a tap on the text is taken there
 * and does not reach the modal's background, whose tap closes the modal.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
