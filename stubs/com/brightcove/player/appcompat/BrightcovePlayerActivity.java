package com.brightcove.player.appcompat;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.brightcove.player.view.BaseVideoView;

/**
 * Stand-in for the player SDK (not served by the registry): an activity that holds a video view and tells the
 * view's emitter of its life ("activityResumed", "activityPaused", "activityDestroyed") for the player's plug-ins.
 */
public class BrightcovePlayerActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        emit("activityResumed");
    }

    @Override
    protected void onPause() {
        emit("activityPaused");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        emit("activityDestroyed");
        super.onDestroy();
    }

    private void emit(String eventType) {
        BaseVideoView videoView = find(getWindow().getDecorView());
        if (videoView != null) {
            videoView.getEventEmitter().emit(eventType);
        }
    }

    private static BaseVideoView find(View view) {
        if (view instanceof BaseVideoView) {
            return (BaseVideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BaseVideoView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
