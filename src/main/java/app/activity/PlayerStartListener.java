/*
 * Brightcove event listener with three handlers on a PlayerActivity, chosen by kind. Kind 0
 * switches the button to the pause icon, sets a 3000 ms show/hide timeout on the media controller,
 * schedules the system UI to hide after 3 seconds and reports playback progress. Kind 1 dismisses
 * the progress dialog and reports progress. Any other kind replaces the player with Brightcove's
 * expanded cast controller activity.
 */
package app.activity;

import android.content.Intent;
import android.os.Handler;

import app.databinding.PlayerBinding;
import app.player.analytics.EchoTracker;

import com.quarator.android.ui.activities.PlayerActivity;
import com.quarator.tve.R;
import com.brightcove.cast.DefaultExpandedControllerActivity;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public final class PlayerStartListener implements EventListener {
    /**
     * 1 and 0 pick their own cases; every other value runs the hand-off to the cast controller.
     */
    public final int kind;

    public final PlayerActivity activity;

    @Override
    public final void processEvent(final Event it) {
        switch (kind) {
            default: {
                final PlayerActivity player = activity;
                PlayerActivity.PlayerIntentFactory intentFactory = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                // finish() only marks the activity to close, so the startActivity call that
                // follows still runs from it.
                player.finish();
                player.startActivity(new Intent(player, DefaultExpandedControllerActivity.class));
                break;
            }
            case 1: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                // Dismisses the dialog that PlaybackProgressListener kind 1 shows.
                player.showProgressDialog(false);
                final EchoTracker instance = EchoTracker.INSTANCE;
                final PlayerBinding binding2 = activity.binding;
                if (binding2 != null) {
                    instance.sendPlaybackProgress(binding2.videoView.getCurrentPosition());
                    break;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 0: {
                final PlayerActivity player = activity;
                final PlayerActivity.PlayerIntentFactory intentFactory2 = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                final PlayerBinding binding = player.binding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.playPauseButton.setImageDrawable(player.getDrawable(R.drawable.ic_pause));
                final PlayerBinding binding2 = player.binding;
                if (binding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // PlaybackStateListener kind 0 sets this same timeout back to 0.
                binding2.videoView.getBrightcoveMediaController().setShowHideTimeout(3000);
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one. The 3000 ms delay matches the controller timeout set
                // just above.
                new Handler().postDelayed(() -> player.setSystemUiVisible(false), 3000L);
                final EchoTracker instance2 = EchoTracker.INSTANCE;
                final PlayerBinding binding3 = player.binding;
                if (binding3 != null) {
                    instance2.sendPlaybackProgress(binding3.videoView.getCurrentPosition());
                    break;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
    
    /**
     * n is stored as kind unchanged; any value other than 0 and 1 gives the cast hand-off.
     */
    public PlayerStartListener(final PlayerActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }
}
