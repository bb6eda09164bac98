/*
 * One click listener class serves several screens: onClick switches on the stored type and casts
 * the stored target and argument to what that branch needs. Type 0 passes a pairing code to the
 * hosting BaseActivity and dismisses the fragment. Type 1 schedules a pause job for a video id and
 * dismisses the dialog. Type 2 toggles mute on a volume controller and keeps a slider in step. Any
 * other type opens a play-now or add-to-queue cast popup. The objects passed in must match the
 * chosen type, or the cast in onClick throws ClassCastException.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.activity.BaseActivity;
import app.cast.CastController;
import com.quarator.tve.R;
import app.downloads.DownloadJob;
import logging.Logger;
import app.menu.VolumeController;

import java.util.Objects;

// Shared click listener; the type selects which action runs
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 have their own branch; every other value, negative ones included, reaches
     * the cast popup branch.
     */
    public final int type;
    /**
     * Typed only as Object and cast on click, so for example type 2 needs a VolumeController here
     * and a SeekBar as the argument.
     */
    public final Object target;
    public final Object argument;

    public ActionClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        // Stays null unless the host activity is a BaseActivity; then the code is dropped, but the
        // fragment is still dismissed.
        BaseActivity baseActivity = null;
        switch (type) {
            case 0:
                {
                    ErrorFragment fragment = (ErrorFragment) this.target;
                    String code = (String) this.argument;
                    ErrorFragment.Factory factory = ErrorFragment.FACTORY;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    FragmentActivity activity = fragment.getActivity();
                    if (activity instanceof BaseActivity) {
                        baseActivity = (BaseActivity) activity;
                    }
                    if (baseActivity != null) {
                        baseActivity.onPairingCodeReceived(code);
                    }
                    // The state-loss variant lets the dismissal go ahead even after the activity
                    // has saved its state.
                    fragment.dismissAllowingStateLoss();
                    return;
                }
            case 1:
                {
                    String videoId = (String) this.argument;
                    DialogFragment fragment = (PauseCancelDialogFragment) this.target;
                    PauseCancelDialogFragment.Companion companion = PauseCancelDialogFragment.Companion;
                    Intrinsics.checkNotNullParameter(videoId, "$videoId");
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // The job is scheduled before the dialog closes, so it is queued even though
                    // the fragment goes away at once.
                    DownloadJob.scheduleJob("pause_download_job", videoId);
                    fragment.dismiss();
                    return;
                }
            case 2:
                {
                    VolumeController controller = (VolumeController) this.target;
                    ProgressBar volumeSlider = (SeekBar) this.argument;
                    Intrinsics.checkNotNullParameter(controller, "this$0");
                    Intrinsics.checkNotNullParameter(volumeSlider, "$volumeSlider");
                    int volume = controller.volume;
                    // A positive volume counts as audible. Example: volume 7 is saved as
                    // lastVolume 7, and both the controller and the slider drop to 0; the next
                    // click restores 7 to both.
                    if (volume > 0) {
                        controller.lastVolume = volume;
                        Logger.INSTANCE.log("Muting player");
                        controller.setVolume(0);
                        volumeSlider.setProgress(0);
                    } else {
                        Logger.INSTANCE.log("Unmuting player");
                        controller.setVolume(controller.lastVolume);
                        volumeSlider.setProgress(controller.lastVolume);
                    }
                    return;
                }
            default:
                {
                    CastController controller = (CastController) this.target;
                    Context context = (Context) this.argument;
                    int stable = CastController.$stable;
                    Objects.requireNonNull(controller);
                    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; a null
                    // inflater or inflated view skips the popup with no message.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                    if (inflater != null) {
                        View dialogView = inflater.inflate(R.layout.cast_play_popup_dialog, null);
                        if (dialogView != null) {
                            Dialog dialog = new AlertDialog.Builder(context, R.style.CastDialog).setView(dialogView)
                                    .create();
                            View playNow = dialogView.findViewById(R.id.action_play_now);
                            View addToQueue = dialogView.findViewById(R.id.action_add_to_queue);
                            // With queueing off, the add-to-queue button is hidden with GONE, so
                            // it takes no space and cannot be tapped.
                            if (!controller.queueEnabled) {
                                addToQueue.setVisibility(View.GONE);
                            }
                            // One handler with type 6 holds the controller and the dialog and is
                            // shared by both buttons.
                            ClickHandler listener = new ClickHandler(controller, dialog, 6);
                            if (playNow != null) {
                                playNow.setOnClickListener(listener);
                            }
                            if (addToQueue != null) {
                                addToQueue.setOnClickListener(listener);
                            }
                            dialog.show();
                        }
                    }
                    return;
                }
        }
    }

    /**
     * This constructor fixes the type at 1 and takes the video id first, the reverse of the
     * general constructor's target-then-argument order.
     */
    public ActionClickListener(String videoId, PauseCancelDialogFragment fragment) {
        type = 1;
        this.argument = videoId;
        this.target = fragment;
    }
}
