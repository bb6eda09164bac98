/*
 * Holds the views of a scrolling screen: message texts, a warning icon, a downloads image and
 * three help images. Its root is a ScrollView rather than a ConstraintLayout, and getRoot returns
 * that type.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class SettingsBinding {
    public final ScrollView root;
    public final ImageView downloadsButton;
    public final TextView message;
    public final ImageView needHelpBullets;
    public final ImageView needHelpButton;
    public final ImageView needHelpHeader;
    public final TextView subMessage;
    public final ImageView warningIcon;

    /**
     * Five of the parameters are ImageView, so their order in a call must match this signature
     * exactly; a swap compiles but binds the wrong image.
     */
    public SettingsBinding(ScrollView root, ImageView downloadsButton, TextView message, ImageView needHelpBullets, ImageView needHelpButton, ImageView needHelpHeader, TextView subMessage, ImageView warningIcon) {
        this.root = root;
        this.downloadsButton = downloadsButton;
        this.message = message;
        this.needHelpBullets = needHelpBullets;
        this.needHelpButton = needHelpButton;
        this.needHelpHeader = needHelpHeader;
        this.subMessage = subMessage;
        this.warningIcon = warningIcon;
    }

    public ScrollView getRoot() {
        return root;
    }
}
