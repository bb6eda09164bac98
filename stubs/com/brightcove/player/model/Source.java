package com.brightcove.player.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the player SDK (not served by the registry): one playable file of a video. Properties: "url",
 * "deliveryType" ({@link DeliveryType}) and "keySystems" (key system name to its licence server URL).
 */
public class Source {
    private final Map<String, Object> properties;

    public Source(Map<String, Object> properties) {
        this.properties = new HashMap<>(properties);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getUrl() {
        return (String) properties.get("url");
    }

    public DeliveryType getDeliveryType() {
        Object type = properties.get("deliveryType");
        return type instanceof DeliveryType ? (DeliveryType) type : DeliveryType.UNKNOWN;
    }

    /** Key system name to licence server URL; empty for a clear source. */
    @SuppressWarnings("unchecked")
    public Map<String, String> getKeySystems() {
        Object keySystems = properties.get("keySystems");
        return keySystems instanceof Map ? (Map<String, String>) keySystems : Collections.<String, String>emptyMap();
    }

    public boolean hasKeySystem(String keySystem) {
        return getKeySystems().containsKey(keySystem);
    }

    @Override
    public String toString() {
        return "Source{" + properties + "}";
    }
}
