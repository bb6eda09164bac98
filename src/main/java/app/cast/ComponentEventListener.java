package app.cast;

import com.brightcove.player.controller.BrightcoveAudioTracksController;
import com.brightcove.player.controller.BrightcoveClosedCaptioningController;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.playback.ExoMediaPlayback;
import com.brightcove.player.playback.MediaPlayerPlayback;

/**
 * Routes an event to a handler chosen by type. The component must be of the class that case casts
 * to, or a ClassCastException is thrown. Any type other than 0 to 3 goes to MediaPlayerPlayback.
 */
public final class ComponentEventListener implements EventListener {
    public final int type;
    public final AbstractComponent component;

    public ComponentEventListener(AbstractComponent component, int type) {
        this.type = type;
        this.component = component;
    }

    @Override
    public final void processEvent(Event event) {
        switch (type) {
            case 0:
                ((CastPlugin) component).controlBarReady = true;
                break;
            case 1:
                BrightcoveAudioTracksController.a((BrightcoveAudioTracksController) component, event);
                break;
            case 2:
                BrightcoveClosedCaptioningController.e((BrightcoveClosedCaptioningController) component, event);
                break;
            case 3:
                ExoMediaPlayback.e((ExoMediaPlayback) component, event);
                break;
            default:
                MediaPlayerPlayback.h((MediaPlayerPlayback) component, event);
                break;
        }
    }
}
