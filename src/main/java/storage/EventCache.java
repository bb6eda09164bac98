package storage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The BAG queue: events waiting to be sent, and the file a saved queue is read from.
 */
public final class EventCache {
    public List events = new ArrayList();
    public Object file;

    public EventCache(File file) {
        this.file = file;
    }
}
