package app.cast;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

/**
 * Event listener whose classId picks the behaviour (0: the Cast plugin's deferred switch to the
 * receiver); target must match the class cast there.
 */
public final class ListenerAdapter implements EventListener {
    public final int classId;
    public final Object target;

    public ListenerAdapter(final Object obj, final int classId) {
        this.classId = classId;
        target = obj;
    }


    @Override
    public final void processEvent(final Event event) {
        switch (classId) {
            case 0:
                CastPlugin castPlugin = (CastPlugin) target;
                castPlugin.playbackController.setActive(true);
                break;
        }
    }
}
