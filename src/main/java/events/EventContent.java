/*
 * Describes the content an event refers to and turns it into a JSON object with snake_case keys,
 * which EventPayload.toJson nests under "content". Being Serializable lets it be stored together
 * with its payload.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public final class EventContent implements Serializable {
    public final String id;
    public final String name;
    public final String sourceType;
    public final String formatType;
    public final String network;
    public final String language;
    /**
     * Nested in the JSON through its own toJson when present.
     */
    public final AppInfo media;

    public EventContent(String id, String name, String sourceType, String formatType, String network, String language, AppInfo media) {
        this.id = id;
        this.name = name;
        this.sourceType = sourceType;
        this.formatType = formatType;
        this.network = network;
        this.language = language;
        this.media = media;
    }

    /**
     * Any null field drops its key rather than writing a JSON null, because org.json's put with a
     * null value removes the mapping. For example, a null media gives an object with no "media"
     * key at all.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("source_type", sourceType);
        json.put("format_type", formatType);
        json.put("network", network);
        json.put("language", language);
        json.put("media", media == null ? null : media.toJson());
        return json;
    }
}
