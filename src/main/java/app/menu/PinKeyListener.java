/*
 * A key listener for a PinEntryView that lets Delete step back from an empty fourth digit to the
 * third.
 */
package app.menu;

import android.view.KeyEvent;
import android.view.View;

import com.quarator.android.ui.views.PinEntryView;

public final class PinKeyListener implements View.OnKeyListener {
    public final PinEntryView entryView;

    public PinKeyListener(final PinEntryView entryView) {
        this.entryView = entryView;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        PinEntryView entryView = this.entryView;
        int defaultState = PinEntryView.DEFAULT_PIN_STATE;
        // Deleting on an empty last digit clears the previous digit and moves focus back to it.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            CharSequence text = entryView.binding.digitFour.getText();
            // Only an empty fourth field triggers this. If that field holds a digit, false is
            // returned so the field deletes it normally.
            if (text.length() == 0) {
                entryView.binding.digitThree.getText().clear();
                entryView.binding.digitThree.requestFocus();
                return true;
            }
        }
        // Other keys, key-up events and a non-empty fourth field all return false and go to
        // default handling; only the case above consumes the event.
        return false;
    }
}
