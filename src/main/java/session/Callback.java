package session;

/**
 * The media session the analytics client hands its trackers: what is playing.
 */
public class Callback {
    /** One of the content's ids, with whether it is set and well formed. */
    public static final class ContentId {
        public boolean available;
        public boolean valid;
        public String value;
    }

    public final ContentId primaryId = new ContentId();
    public final ContentId secondaryId = new ContentId();
    public final ContentId baseId = new ContentId();
    public String contentName;
    public int sourceType;
    public int formatType;
    public String networkName;
    public int outputLanguage;
    public long duration;
    public String peonyId;

    public boolean hasPrimaryId() {
        return primaryId.available;
    }
}
