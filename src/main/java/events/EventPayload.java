/*
 * Describes one event and turns it into JSON for sending. Its fields go under snake_case keys and
 * its content nests as an object. The duration is the only mutable field, and only its position
 * reaches the JSON.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One BAG event; kept in the queue and its file, hence Serializable.
 */
public final class EventPayload implements Serializable {
    public final String id;
    public final String timestamp;
    public final String action;
    public final String pageType;
    public final String product;
    public final EventContent content;
    /**
     * Not set by the constructor; assign it afterwards when a position applies, or "position"
     * stays out of the JSON.
     */
    public EventDuration duration;

    public EventPayload(String id, String timestamp, String action, String pageType, String product, EventContent content) {
        this.id = id;
        this.timestamp = timestamp;
        this.action = action;
        this.pageType = pageType;
        this.product = product;
        this.content = content;
    }

    /**
     * Null fields, a null content and a null duration all drop their keys, since put with null
     * removes the mapping.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("timestamp", timestamp);
        json.put("action", action);
        json.put("page_type", pageType);
        json.put("product", product);
        json.put("content", content == null ? null : content.toJson());
        json.put("position", duration == null ? null : duration.position);
        return json;
    }
}
