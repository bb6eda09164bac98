package app.cast;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

/**
 * Routes an event to a handler chosen by type (0: the Cast plugin's control bar is ready). The
 * component must be of the class that case casts to, or a ClassCastException is thrown.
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
        }
    }
}
