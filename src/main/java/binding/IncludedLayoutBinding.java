/*
 * Wraps one settings row: bind looks up the title, arrow and selected indicator under a row's
 * root, and SettingsBinding holds one such binding per row.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarator.tve.R;

/**
 * One row of the settings list (settings_list_item): its title, arrow and the tablet's selected indicator.
 */
public final class IncludedLayoutBinding {
    public final View root;
    public final TextView title;
    public final ImageView arrow;
    public final View selectedIndicator;

    public IncludedLayoutBinding(View root, TextView title, ImageView arrow, View selectedIndicator) {
        this.root = root;
        this.title = title;
        this.arrow = arrow;
        this.selectedIndicator = selectedIndicator;
    }

    public static IncludedLayoutBinding bind(View root) {
        // The casts throw if those ids name views of other types; a missing id yields a null
        // field, not an error.
        return new IncludedLayoutBinding(root, (TextView) root.findViewById(R.id.title),
                (ImageView) root.findViewById(R.id.arrow), root.findViewById(R.id.selected_indicator));
    }

    public View getRoot() {
        return root;
    }
}
