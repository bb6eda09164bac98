package com.brightcove.player.edge;

/**
 * Stand-in for the player SDK (not served by the registry): one error the video catalog answered.
 */
public class CatalogError {
    private final String code;
    private final String message;

    public CatalogError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
