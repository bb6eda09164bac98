package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.quarator.android.ui.views.PinEntryView;

/**
 * Backspace on an empty digit clears the digit before it and moves focus there: type 0 is the PIN prompt's fourth
 * digit, any other type the PIN entry view's third digit.
 */
public final class DigitThreeKeyListener implements View.OnKeyListener {
    public final int type;
    public final Object target;

    public DigitThreeKeyListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DEL) {
            return false;
        }
        if (this.type == 0) {
            PinPromptFragment fragment = (PinPromptFragment) this.target;
            if (fragment.binding.digitFour.getText().length() == 0) {
                fragment.binding.digitThree.getText().clear();
                fragment.binding.digitThree.requestFocus();
                return true;
            }
            return false;
        }
        PinEntryView pinEntryView = (PinEntryView) this.target;
        if (pinEntryView.binding.digitThree.getText().length() == 0) {
            pinEntryView.binding.digitTwo.getText().clear();
            pinEntryView.binding.digitTwo.requestFocus();
            return true;
        }
        return false;
    }
}
