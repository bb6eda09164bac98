/*
 * Handles two player controls for one PlayerActivity: action 0 skips ten seconds forward, capped
 * at the video's duration, and reports the position first, while any other value closes the
 * player. The binding is re-read before each use and throws UninitializedPropertyAccessException
 * if it is unset.
 */
package app.activity;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.quarator.android.ui.activities.PlayerActivity;

import app.player.analytics.EchoTracker;
import app.databinding.PlayerBinding;

public final class PlayerSeekListener implements View.OnClickListener {
    public final PlayerActivity player;
    /**
     * Only 0 seeks; any other value finishes the activity.
     */
    public final int action;

    public PlayerSeekListener(PlayerActivity player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PlayerActivity this$0 = player;
                PlayerActivity.PlayerIntentFactory companion = PlayerActivity.intentFactory;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                PlayerBinding access$getBinding$p$iv = this$0.binding;
                if (access$getBinding$p$iv != null) {
                    // Ten seconds ahead, then capped by getDuration(). Example: position 55000 ms
                    // with duration 60000 gives 65000, which is cut to 60000.
                    int position = access$getBinding$p$iv.videoView.getCurrentPosition() + 10000;
                    access$getBinding$p$iv = this$0.binding;
                    if (access$getBinding$p$iv != null) {
                        position = Math.min(position, access$getBinding$p$iv.videoView.getDuration());
                        EchoTracker echoTracker = EchoTracker.INSTANCE;
                        access$getBinding$p$iv = this$0.binding;
                        if (access$getBinding$p$iv == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The position is reported before the seek, so the event carries the
                        // pre-seek time.
                        long currentPosition = access$getBinding$p$iv.videoView.getCurrentPosition();
                        // Reporting errors, including an unset echoClient, are caught and logged
                        // so the seek below still runs.
                        try {
                            echo.EchoClient echoClient = EchoTracker.echoClient;
                            if (echoClient == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("echoClient");
                                throw null;
                            }
                            echoClient.sendPlaybackEvent(currentPosition, EchoTracker.defaultMetaData);
                        } catch (Exception e) {
                            logging.Logger.exception(e);
                        }
                        access$getBinding$p$iv = this$0.binding;
                        if (access$getBinding$p$iv != null) {
                            access$getBinding$p$iv.videoView.seekTo(position);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

            default:
                PlayerActivity this$01 = player;
                PlayerActivity.PlayerIntentFactory companion1 = PlayerActivity.intentFactory;
                Intrinsics.checkNotNullParameter(this$01, "this$0");
                // Unlike the close path in the other listeners, isInitialized is not set before
                // finishing here.
                this$01.finish();

                break;

        }
    }
}
