/*
 * Holds references to a panel of three icons with texts, a link and two dividers, all supplied by
 * the caller. The constructor stores each argument in its same-named field and does nothing else.
 * getRoot is declared to return ConstraintLayout, so callers need no cast.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class PgWarningBinding {
    public final ConstraintLayout root;
    public final ImageView airplaneIcon;
    public final ImageView downloadIcon;
    public final View firstDivider;
    public final View panel;
    public final TextView readFaqsLink;
    public final View secondDivider;
    public final TextView watchOffline;
    public final ImageView wifiIcon;

    /**
     * Five parameters are plain View or ImageView, so passing two of them in swapped positions
     * compiles without error but binds the wrong view.
     */
    public PgWarningBinding(ConstraintLayout root, ImageView airplaneIcon, ImageView downloadIcon, View firstDivider, View panel, TextView readFaqsLink, View secondDivider, TextView watchOffline, ImageView wifiIcon) {
        this.root = root;
        this.airplaneIcon = airplaneIcon;
        this.downloadIcon = downloadIcon;
        this.firstDivider = firstDivider;
        this.panel = panel;
        this.readFaqsLink = readFaqsLink;
        this.secondDivider = secondDivider;
        this.watchOffline = watchOffline;
        this.wifiIcon = wifiIcon;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
