/*
 * Gathers the player screen's views. These are the Brightcove video view, an overlay layout with a
 * Group of controls, title texts, close and cast controls, and the next-episode and
 * recommendations views. It also holds a nested WarningOverlayBinding. The constructor only
 * assigns and does no lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.quarator.android.ui.views.NextEpisodeView;
import com.quarator.android.ui.views.RecommendationsView;

/**
 * The views of layout player that PlayerActivity and its listeners use.
 */
public final class PlayerBinding {
    public final ConstraintLayout root;
    public final MediaRouteButton chromecast;
    public final ImageView closeIcon;
    public final View closeIconHitArea;
    public final View gradient;
    public final NextEpisodeView nextEpisodeView;
    public final ConstraintLayout overlay;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so one
     * setVisibility call here shows or hides that whole set of controls.
     */
    public final Group overlayControls;
    public final ImageView playPauseButton;
    public final RecommendationsView recommendationsContainer;
    public final ImageView skipBackButton;
    public final ImageView skipForwardButton;
    public final TextView subtitleText;
    public final TextView titleText;
    public final BrightcoveExoPlayerVideoView videoView;
    /**
     * Nested binding for the warning overlay; WarningOverlayBinding has no getRoot, so its views
     * are read through its fields.
     */
    public final WarningOverlayBinding warningOverlay;

    public PlayerBinding(ConstraintLayout root, MediaRouteButton chromecast, ImageView closeIcon, View closeIconHitArea,
            View gradient, NextEpisodeView nextEpisodeView, ConstraintLayout overlay, Group overlayControls,
            ImageView playPauseButton, RecommendationsView recommendations, ImageView skipBackButton,
            ImageView skipForwardButton, TextView subtitleText, TextView titleText,
            BrightcoveExoPlayerVideoView videoView, WarningOverlayBinding warningOverlay) {
        this.root = root;
        this.chromecast = chromecast;
        this.closeIcon = closeIcon;
        this.closeIconHitArea = closeIconHitArea;
        this.gradient = gradient;
        this.nextEpisodeView = nextEpisodeView;
        this.overlay = overlay;
        this.overlayControls = overlayControls;
        this.playPauseButton = playPauseButton;
        // The parameter is named recommendations but is stored in recommendationsContainer.
        this.recommendationsContainer = recommendations;
        this.skipBackButton = skipBackButton;
        this.skipForwardButton = skipForwardButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.videoView = videoView;
        this.warningOverlay = warningOverlay;
    }

    /**
     * Returns View although root is a ConstraintLayout; a caller needing the layout type reads the
     * root field instead.
     */
    public View getRoot() {
        return root;
    }
}
