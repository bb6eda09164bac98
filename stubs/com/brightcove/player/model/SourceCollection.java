package com.brightcove.player.model;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the player SDK (not served by the registry): a video's sources of one delivery type (property
 * "deliveryType").
 */
public class SourceCollection {
    private final Map<String, Object> properties;
    private final Set<Source> sources;

    public SourceCollection(Map<String, Object> properties, Set<Source> sources) {
        this.properties = new HashMap<>(properties);
        this.sources = new LinkedHashSet<>(sources);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Set<Source> getSources() {
        return sources;
    }

    public DeliveryType getDeliveryType() {
        Object type = properties.get("deliveryType");
        return type instanceof DeliveryType ? (DeliveryType) type : DeliveryType.UNKNOWN;
    }
}
