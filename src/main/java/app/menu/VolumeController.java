/*
 * Extends the player's media controller with a custom control bar. The constructor finds the
 * volume slider, volume icon, subtitle text, subtitle icon and captions button. It routes slider
 * changes to setVolume, hands icon and subtitle clicks to listener classes, and registers a
 * listener for the player's "captionsLanguages" event. setVolume keeps the level, swaps the icon
 * and emits a "setVolume" event with the level scaled to 0–1.
 */
package app.menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarator.tve.R;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import java.util.HashMap;
import java.util.Map;

import app.activity.GenericClickHandler;
import app.activity.MultiClickListener;
import app.ui.ActionClickListener;

public final class VolumeController extends BrightcoveMediaController {
    public final BrightcoveExoPlayerVideoView videoView;
    public int volume;
    public int maxVolume;
    /** The volume before muting, restored by unmuting. */
    public int lastVolume;
    public ImageView volumeIcon;

    public VolumeController(BrightcoveExoPlayerVideoView videoView) {
        super(videoView, R.layout.custom_controller);
        this.videoView = videoView;
        // Starts at full volume on a 0–100 scale.
        this.volume = 100;
        this.maxVolume = 100;
        View volumeSlider = getBrightcoveControlBar().findViewById(R.id.volume_slider);
        // Each control-bar lookup throws right away if custom_controller lacks the id, so the
        // casts below never see null.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)volumeSlider, "brightcoveControlBar.fin\u2026wById(R.id.volume_slider)");
        SeekBar volumeSlider2 = (SeekBar)volumeSlider;
        View volume = getBrightcoveControlBar().findViewById(R.id.volume);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)volume, "brightcoveControlBar.findViewById(R.id.volume)");
        volumeIcon = (ImageView)volume;
        View subtitlesText = getBrightcoveControlBar().findViewById(R.id.subtitles_text);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)subtitlesText, "brightcoveControlBar.fin\u2026ById(R.id.subtitles_text)");
        TextView subtitlesText1 = (TextView)subtitlesText;
        View subtitlesIcon = getBrightcoveControlBar().findViewById(R.id.subtitles_icon);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)subtitlesIcon, "brightcoveControlBar.fin\u2026ById(R.id.subtitles_icon)");
        ImageView subtitlesIcon1 = (ImageView)subtitlesIcon;
        View captions = getBrightcoveControlBar().findViewById(R.id.captions);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue((Object)captions, "brightcoveControlBar.findViewById(R.id.captions)");
        Button captions1 = (Button)captions;

        volumeSlider2.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    public void onStartTrackingTouch(SeekBar seekBar) { }
                    public void onStopTrackingTouch(SeekBar seekBar) { }
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // onProgressChanged fires for both user drags and programmatic setProgress
                        // calls, so any slider change reaches the player.
                        setVolume(progress);
                    }
                }
        );
        // The icon's click handler gets the slider along with this controller, so it can act on
        // the volume through the slider.
        volumeIcon.setOnClickListener(new ActionClickListener(this, volumeSlider2, 2));

        subtitlesText1.setOnClickListener(new MultiClickListener(captions1, 14));
        subtitlesIcon1.setOnClickListener(new GenericClickHandler(captions1, 14));


        // The captions listener gets both subtitle views and this controller when the player
        // reports caption languages.
        videoView.getEventEmitter().on("captionsLanguages", new CaptionsLanguagesListener(subtitlesText1, subtitlesIcon1, this));
    }

    public final void setVolume(int value) {
        volume = value;
        // Any value of 0 or less shows the muted icon; anything above 0 shows the sound-on icon.
        volumeIcon.setImageDrawable(getBrightcoveControlBar().getResources().getDrawable(volume > 0 ? R.drawable.ic_volume_on : R.drawable.ic_volume_off, null));
        // Converts percent to the 0–1 range, e.g. 35 becomes 0.35.
        float v = (float)volume / 100.0F;
        logging.Logger.instance.log("Setting player volume to " + v);
        Map eventData = new HashMap();
        eventData.put("volume", v);
        // The player gets the new level only through this emitted event, under the key "volume".
        videoView.getEventEmitter().emit("setVolume", eventData);
    }
}
