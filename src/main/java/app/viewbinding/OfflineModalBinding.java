/*
 * Holds the offline modal's root layout, downloads button, message and warning icon, each already
 * looked up by the caller; getRoot gives the layout to attach.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout offline_modal that OfflineModalFragment uses.
 */
public final class OfflineModalBinding {
    public final ConstraintLayout rootView;
    public final ImageView downloadsButton;
    public final TextView message;
    public final ImageView warningIcon;

    public OfflineModalBinding(ConstraintLayout rootView, ImageView downloadsButton, TextView message,
            ImageView warningIcon) {
        this.rootView = rootView;
        this.downloadsButton = downloadsButton;
        this.message = message;
        this.warningIcon = warningIcon;
    }

    /**
     * Typed as View, so callers need nothing layout-specific to attach it.
     */
    public View getRoot() {
        return rootView;
    }
}
