/*
 * Holds the settings screen's views: four TextView entries (about, channels app, help, terms) and
 * three rows (pinManagement, signInOut, videoSettings), each an IncludedLayoutBinding with its own
 * title, arrow and selected indicator.
 */
package binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the layout its screen inflates and reads (the screen looks them up and hands them over).
 */
public final class SettingsBinding {
    public final ConstraintLayout root;
    public final TextView aboutBbcPlayer;
    public final TextView bbcChannelsApp;
    public final TextView helpAndSupport;
    /**
     * These rows are bindings, not views; reach each row's view through its root or getRoot.
     */
    public final IncludedLayoutBinding pinManagement;
    public final IncludedLayoutBinding signInOut;
    public final TextView termsAndConditions;
    public final IncludedLayoutBinding videoSettings;

    /**
     * Stored as passed; the three row bindings and four TextViews are told apart only by position.
     */
    public SettingsBinding(ConstraintLayout root, TextView aboutBbcPlayer, TextView bbcChannelsApp, TextView helpAndSupport, IncludedLayoutBinding pinManagement, IncludedLayoutBinding signInOut, TextView termsAndConditions, IncludedLayoutBinding videoSettings) {
        this.root = root;
        this.aboutBbcPlayer = aboutBbcPlayer;
        this.bbcChannelsApp = bbcChannelsApp;
        this.helpAndSupport = helpAndSupport;
        this.pinManagement = pinManagement;
        this.signInOut = signInOut;
        this.termsAndConditions = termsAndConditions;
        this.videoSettings = videoSettings;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
