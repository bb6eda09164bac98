/*
 * Answers a player event by reading its languages property. The subtitles text and icon are shown
 * only when that value is a non-empty List; anything else, including a missing key, hides both.
 */
package app.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import java.util.List;

/**
 * The player's caption languages: the control bar shows its subtitles text and icon only when the video has any.
 */
public final class CaptionsLanguagesListener implements EventListener {
    public final TextView subtitlesText;
    public final ImageView subtitlesIcon;
    public final VolumeController controller;

    public CaptionsLanguagesListener(TextView subtitlesText, ImageView subtitlesIcon, VolumeController controller) {
        this.subtitlesText = subtitlesText;
        this.subtitlesIcon = subtitlesIcon;
        this.controller = controller;
    }

    @Override
    public void processEvent(Event event) {
        // A missing key gives null, and instanceof is false for null, so that case hides the
        // controls instead of failing.
        Object languages = event.getProperties().get("languages");
        // GONE rather than INVISIBLE, so the hidden text and icon also give up their layout space.
        int visibility = languages instanceof List && !((List) languages).isEmpty() ? View.VISIBLE : View.GONE;
        subtitlesText.setVisibility(visibility);
        subtitlesIcon.setVisibility(visibility);
    }
}
