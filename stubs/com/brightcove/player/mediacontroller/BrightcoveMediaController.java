package com.brightcove.player.mediacontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brightcove.player.view.BaseVideoView;

/**
 * Stand-in for the player SDK (not served by the registry): the player's control bar. It lays the given layout (or
 * an empty bar) along the bottom of the video view, hidden; a tap on the video view shows or hides it. Showing
 * emits "didShowMediaControls" and hides it again after the show/hide timeout (0: stays); hiding emits
 * "didHideMediaControls".
 */
public class BrightcoveMediaController {
    private final BaseVideoView videoView;
    private final View controlBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideLater = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private int showHideTimeout = 3000;
    private boolean showControllerEnabled = true;

    public BrightcoveMediaController(BaseVideoView videoView) {
        this(videoView, 0);
    }

    public BrightcoveMediaController(BaseVideoView videoView, int layoutId) {
        this.videoView = videoView;
        controlBar = layoutId != 0
                ? LayoutInflater.from(videoView.getContext()).inflate(layoutId, videoView, false)
                : new FrameLayout(videoView.getContext());
        controlBar.setVisibility(View.GONE);
        videoView.addView(controlBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (controlBar.getVisibility() == View.VISIBLE) {
                        hide();
                    } else {
                        show();
                    }
                }
                return true;
            }
        });
    }

    public View getBrightcoveControlBar() {
        return controlBar;
    }

    public void show() {
        if (!showControllerEnabled) {
            return;
        }
        controlBar.setVisibility(View.VISIBLE);
        videoView.getEventEmitter().emit("didShowMediaControls");
        handler.removeCallbacks(hideLater);
        if (showHideTimeout > 0) {
            handler.postDelayed(hideLater, showHideTimeout);
        }
    }

    public void hide() {
        handler.removeCallbacks(hideLater);
        controlBar.setVisibility(View.GONE);
        videoView.getEventEmitter().emit("didHideMediaControls");
    }

    public void setShowHideTimeout(int milliseconds) {
        showHideTimeout = milliseconds;
    }

    public void setShowControllerEnable(boolean enabled) {
        showControllerEnabled = enabled;
    }
}
