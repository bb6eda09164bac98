/*
 * Holds a single immutable id; EventBatch carries one as its sender's client record.
 */
package events;

import java.io.Serializable;

public final class ClientInfo implements Serializable {
    public final String id;

    public ClientInfo(String appsFlyerUid) {
        this.id = appsFlyerUid;
    }
}
