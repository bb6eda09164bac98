package events;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Kind 0: the app (AppsFlyer app id, ATI session id); kind 1: the media played (title, duration).
 */
public final class AppInfo implements Serializable {
    public final String id;
    public final String value;
    public final int kind;

    public AppInfo(String id, String value, int kind) {
        this.id = id;
        this.value = value;
        this.kind = kind;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (kind == 0) {
            json.put("id", id);
            json.put("ati_session_id", value);
        } else {
            json.put("title", id);
            json.put("duration", value);
        }
        return json;
    }
}
