/*
 * Holds the ten views of the next-episode panel as final fields copied straight from the
 * constructor. There is a countdown group (cancel button, progress bar, text) and a group
 * describing the coming episode (image, play icon, label, series title, title, description).
 */
package bindings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout next_episode_view that NextEpisodeView uses.
 */
public final class NextEpisodeViewBinding {
    public final ConstraintLayout root;
    public final Button countdownCancelButton;
    public final ProgressBar countdownProgress;
    public final TextView countdownText;
    public final TextView nextEpisodeDescription;
    public final ImageView nextEpisodeImageView;
    public final TextView nextEpisodeLabel;
    public final ImageView nextEpisodePlayIcon;
    public final TextView nextEpisodeSeriesTitle;
    public final TextView nextEpisodeTitle;

    /**
     * After root, the parameters follow alphabetical name order, not screen order. Five are
     * TextViews and two are ImageViews, so swapping two arguments of the same type still compiles
     * and shows content in the wrong view.
     */
    public NextEpisodeViewBinding(ConstraintLayout root, Button countdownCancelButton, ProgressBar countdownProgress,
            TextView countdownText, TextView nextEpisodeDescription, ImageView nextEpisodeImageView, TextView nextEpisodeLabel,
            ImageView nextEpisodePlayIcon, TextView nextEpisodeSeriesTitle, TextView nextEpisodeTitle) {
        this.root = root;
        this.countdownCancelButton = countdownCancelButton;
        this.countdownProgress = countdownProgress;
        this.countdownText = countdownText;
        this.nextEpisodeDescription = nextEpisodeDescription;
        this.nextEpisodeImageView = nextEpisodeImageView;
        this.nextEpisodeLabel = nextEpisodeLabel;
        this.nextEpisodePlayIcon = nextEpisodePlayIcon;
        this.nextEpisodeSeriesTitle = nextEpisodeSeriesTitle;
        this.nextEpisodeTitle = nextEpisodeTitle;
    }
}
