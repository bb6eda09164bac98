package com.brightcove.player.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the player SDK (not served by the registry): a video from the catalog. Properties: "id", "name",
 * "referenceId", "description", "duration" (ms), "poster" (URL) and "offlinePlaybackAllowed"; its sources are
 * grouped by delivery type.
 */
public class Video {
    private final Map<String, Object> properties;
    private final Map<DeliveryType, SourceCollection> sourceCollections = new LinkedHashMap<>();
    private final List<CuePoint> cuePoints;

    public Video(Map<String, Object> properties, Set<SourceCollection> sourceCollections, List<CuePoint> cuePoints) {
        this.properties = new HashMap<>(properties);
        for (SourceCollection collection : sourceCollections) {
            this.sourceCollections.put(collection.getDeliveryType(), collection);
        }
        this.cuePoints = cuePoints != null ? new ArrayList<>(cuePoints) : new ArrayList<CuePoint>();
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return Collections.unmodifiableMap(sourceCollections);
    }

    public List<CuePoint> getCuePoints() {
        return cuePoints;
    }

    public String getId() {
        return (String) properties.get("id");
    }

    public String getName() {
        return (String) properties.get("name");
    }

    public String getReferenceId() {
        return (String) properties.get("referenceId");
    }

    /** Length in milliseconds; 0 when unknown. */
    public int getDuration() {
        Object duration = properties.get("duration");
        return duration instanceof Number ? ((Number) duration).intValue() : 0;
    }

    public boolean isOfflinePlaybackAllowed() {
        return Boolean.TRUE.equals(properties.get("offlinePlaybackAllowed"));
    }

    @Override
    public String toString() {
        return "Video{id=" + getId() + ", name=" + getName() + "}";
    }
}
