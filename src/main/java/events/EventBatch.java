package events;

import java.io.Serializable;

/**
 * One post to the BAG endpoint: the events, who sent them (device id, tokens) and the app they came from.
 */
public final class EventBatch implements Serializable {
    public final String id;
    public final String deviceId;
    public String collectionLibrary;
    public String schemaVersion;
    public final AppInfo app;
    public final ClientInfo appsflyer;
    public final EventPayload[] events;
    public final String accessToken;
    public final String identityToken;
    public final String trace;

    public EventBatch(String id, String deviceId, AppInfo app, ClientInfo appsflyer, EventPayload[] events, String accessToken, String identityToken, String trace) {
        this.id = id;
        this.deviceId = deviceId;
        this.app = app;
        this.appsflyer = appsflyer;
        this.events = events;
        this.accessToken = accessToken;
        this.identityToken = identityToken;
        this.trace = trace;
    }
}
