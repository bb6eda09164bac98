/*
 * Moves focus back through a row of single-digit PIN fields when backspace is pressed in an empty
 * field, clearing the previous digit so the user can retype it. One class serves two screens: the
 * type given at construction decides which host the target is cast to and which pair of fields is
 * watched.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.quarator.android.ui.views.PinEntryView;

public final class BackspaceKeyListener implements View.OnKeyListener {
    /**
     * Picks the branch in onKey: 0 expects a PinPromptFragment target and any other value a
     * PinEntryView, so a mismatched target throws ClassCastException on the first key.
     */
    public final int type;
    public final Object target;

    public BackspaceKeyListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // Backspace on an empty digit clears the previous digit and moves focus to it
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        switch (this.type) {
            case 0: {
                PinPromptFragment fragment = (PinPromptFragment) this.target;
                if (keyEvent.getAction() == 0 && keyCode == 67) {
                    CharSequence text = fragment.binding.digitThree.getText();
                    if (text.length() == 0) {
                        fragment.binding.digitTwo.getText().clear();
                        fragment.binding.digitTwo.requestFocus();
                        handled = true;
                    }
                }
                // Returning false for other keys, or for backspace in a field that still holds a
                // digit, lets the field handle the event normally.
                return handled;
            }
            default: {
                PinEntryView pinEntryView = (PinEntryView) this.target;
                if (keyEvent.getAction() == 0 && keyCode == 67) {
                    CharSequence text = pinEntryView.binding.digitTwo.getText();
                    if (text.length() == 0) {
                        pinEntryView.binding.digitOne.getText().clear();
                        pinEntryView.binding.digitOne.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }
        }
    }
}
