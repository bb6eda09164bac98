/*
 * Click handler for the "CH" choice in a group of up to three option buttons. It saves "CH" as the
 * chosen option and marks only the third button as selected.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import app.util.AppPreferences;

public final class ChOptionClickListener implements View.OnClickListener {

    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    public ChOptionClickListener(Button button, Button button2, Button button3) {
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setOption("CH");
        Button first = this.firstButton;
        // The first two buttons may be null and are skipped. The third must be non-null, or
        // onClick throws.
        if (first != null) {
            first.setSelected(false);
        }
        Button second = this.secondButton;
        if (second != null) {
            second.setSelected(false);
        }
        this.thirdButton.setSelected(true);
    }
}
