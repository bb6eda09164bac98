/*
 * Click handler for the "MA" choice. It saves "MA" in AppPreferences, marks the middle button as
 * selected and clears the left and right ones.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import app.util.AppPreferences;

public final class MaOptionClickListener implements View.OnClickListener {

    public final Button leftButton;
    public final Button rightButton;
    public final Button selectedButton;

    /**
     * The selected button is the second argument. Only leftButton and rightButton may be null; a
     * null selectedButton makes onClick throw.
     */
    public MaOptionClickListener(Button leftButton, Button selectedButton, Button rightButton) {
        this.leftButton = leftButton;
        this.selectedButton = selectedButton;
        this.rightButton = rightButton;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setOption("MA");
        Button button = this.leftButton;
        if (button != null) {
            button.setSelected(false);
        }
        this.selectedButton.setSelected(true);
        Button right = this.rightButton;
        if (right != null) {
            right.setSelected(false);
        }
    }
}
