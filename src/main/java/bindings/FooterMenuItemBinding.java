/*
 * Holds the footer item's icon, label, underline and two ConstraintLayouts (root and layout) as
 * final fields the constructor stores unchanged. Nothing here inflates or finds views, so the
 * caller supplies each one.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout footer_menu_item that FooterMenuItemView uses.
 */
public final class FooterMenuItemBinding {
    public final ConstraintLayout root;
    public final ImageView icon;
    public final TextView label;
    public final ConstraintLayout layout;
    public final View underline;

    public FooterMenuItemBinding(ConstraintLayout root, ImageView icon, TextView label, ConstraintLayout layout, View underline) {
        this.root = root;
        this.icon = icon;
        this.label = label;
        this.layout = layout;
        this.underline = underline;
    }
}
