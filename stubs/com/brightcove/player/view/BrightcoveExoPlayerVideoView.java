package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the player SDK (not served by the registry): the video view of the ExoPlayer-based player (see
 * {@link BaseVideoView}; no renderer is built).
 */
public class BrightcoveExoPlayerVideoView extends BaseVideoView {

    public BrightcoveExoPlayerVideoView(Context context) {
        super(context);
    }

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
