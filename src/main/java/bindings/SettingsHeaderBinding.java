package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of the settings screen's header that the code uses.
 */
public final class SettingsHeaderBinding {
    public final View root;
    public final ImageView headerImage;
    public final TextView title;

    public SettingsHeaderBinding(View root) {
        this.root = root;
        this.headerImage = root.findViewById(com.quarator.tve.R.id.header_image);
        this.title = root.findViewById(com.quarator.tve.R.id.header_title);
    }
}
