package app.activity;

import android.view.View;

import app.ui.EpisodeViewHolder2;

/**
 * A download row's picture: opens the episode, as its title does.
 */
public final class ImageClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ImageClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ((EpisodeViewHolder2) this.target).publishEpisode();
    }
}
