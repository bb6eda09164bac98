/*
 * Stores the EN option and selects the first of three buttons while deselecting the other two, so
 * the row shows a single choice.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import app.util.AppPreferences;

/**
 * Stores "EN" and marks the first button as the only selected one.
 */
public final class EnOptionClickListener implements View.OnClickListener {

    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    public EnOptionClickListener(Button button, Button button2, Button button3) {
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setOption("EN");
        this.firstButton.setSelected(true);
        // The second and third buttons may be null and are then skipped; the first is used without
        // a check.
        if (this.secondButton != null) {
            this.secondButton.setSelected(false);
        }
        if (this.thirdButton != null) {
            this.thirdButton.setSelected(false);
        }
    }
}
