/*
 * Handles two player controls for one PlayerActivity: action 0 jumps back ten seconds and reports
 * the position first, and any other value toggles play and pause. Both read the player's binding
 * afresh before each use and throw UninitializedPropertyAccessException if it is unset.
 */
package app.activity;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.quarator.android.ui.activities.PlayerActivity;

import app.player.analytics.EchoTracker;
import app.databinding.PlayerBinding;

/**
 * The player field is final, so each instance is bound to one activity for the life of the view
 * that holds it.
 */
public final class PlayerControlListener implements View.OnClickListener {
    public final PlayerActivity player;
    /**
     * Only 0 is special; every other value, negatives included, means play/pause.
     */
    public final int action;

    public PlayerControlListener(PlayerActivity player, int action) {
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
                    // Ten seconds back, clamped at zero. Example: position 25000 ms gives 15000,
                    // and 7000 ms gives max(-3000, 0) = 0.
                    int position = Math.max(access$getBinding$p$iv.videoView.getCurrentPosition() - 10000, 0);
                    EchoTracker echoTracker = EchoTracker.INSTANCE;
                    access$getBinding$p$iv = this$0.binding;
                    if (access$getBinding$p$iv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The event carries the position from before the seek, widened to long for the
                    // tracker call.
                    long currentPosition = access$getBinding$p$iv.videoView.getCurrentPosition();
                    // Any failure in reporting, including an unset echoClient, which throws inside
                    // the try, is logged and swallowed, so the seek still happens.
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

            default:
                PlayerActivity this$01 = player;
                PlayerActivity.PlayerIntentFactory companion1 = PlayerActivity.intentFactory;
                Intrinsics.checkNotNullParameter(this$01, "this$0");
                PlayerBinding access$getBinding$p$iv2 = this$01.binding;
                if (access$getBinding$p$iv2 != null) {
                    // Toggles on the current state: playing pauses, anything else starts.
                    if (access$getBinding$p$iv2.videoView.isPlaying()) {
                        access$getBinding$p$iv2 = this$01.binding;
                        if (access$getBinding$p$iv2 != null) {
                            access$getBinding$p$iv2.videoView.pause();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        access$getBinding$p$iv2 = this$01.binding;
                        if (access$getBinding$p$iv2 != null) {
                            access$getBinding$p$iv2.videoView.start();
                            // The flag is set only on the start path; pausing never clears it.
                            this$01.hasStartedPlayback = true;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

        }
    }
}
