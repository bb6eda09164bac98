package app.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Backspace on the PIN prompt's empty second digit clears the first digit and moves focus to it.
 */
public final class SecondDigitKeyListener implements View.OnKeyListener {
    public final PinPromptFragment fragment;

    public SecondDigitKeyListener(PinPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
                && fragment.binding.digitTwo.getText().length() == 0) {
            fragment.binding.digitOne.getText().clear();
            fragment.binding.digitOne.requestFocus();
            return true;
        }
        return false;
    }
}
