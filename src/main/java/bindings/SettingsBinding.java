/*
 * Unlike the constructor-only bindings, this one finds its own views by id under the given root.
 * It wraps the header in SettingsHeaderBinding and the overlay panel in LayoutWrapper.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;

import com.quarator.tve.R;

import layouts.LayoutWrapper;

/**
 * The views of layout settings that SettingsActivity and its click handlers use.
 */
public final class SettingsBinding {
    public final View root;
    public final SettingsHeaderBinding header;
    public final LayoutWrapper overlayPanel;
    public final View overlayBackground;

    public SettingsBinding(View root) {
        this.root = root;
        this.header = new SettingsHeaderBinding(root.findViewById(R.id.header));
        this.overlayPanel = new LayoutWrapper(root.findViewById(R.id.overlay_panel));
        this.overlayBackground = root.findViewById(R.id.overlay_background);
    }

    public static SettingsBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a container, and nothing
        // is attached. The caller must add the root to the window itself.
        return new SettingsBinding(inflater.inflate(R.layout.settings, null, false));
    }

    public View getRoot() {
        return root;
    }
}
