/*
 * Holds the PIN entry view's four digit fields, title and subtitle as final fields set once by the
 * constructor.
 */
package bindings;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout pin_entry_view that PinEntryView uses.
 */
public final class PinEntryViewBinding {
    public final ConstraintLayout root;
    public final EditText digitFour;
    public final EditText digitOne;
    public final EditText digitThree;
    public final EditText digitTwo;
    public final TextView subtitle;
    public final TextView title;

    /**
     * The digit parameters come in alphabetical order (four, one, three, two), not entry order.
     * All four are EditTexts, so a misordered call still compiles and fills the wrong boxes.
     */
    public PinEntryViewBinding(ConstraintLayout root, EditText digitFour, EditText digitOne, EditText digitThree,
            EditText digitTwo, TextView subtitle, TextView title) {
        this.root = root;
        this.digitFour = digitFour;
        this.digitOne = digitOne;
        this.digitThree = digitThree;
        this.digitTwo = digitTwo;
        this.subtitle = subtitle;
        this.title = title;
    }
}
