/*
 * Holds an event's position, which EventPayload.toJson writes as "position".
 */
package events;

import java.io.Serializable;

public final class EventDuration implements Serializable {
    public final String position;

    public EventDuration(String position) {
        this.position = position;
    }
}
