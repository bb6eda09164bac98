package echo;

/**
 * Part of the analytics client stand-in (see EchoClient): the media an analytics session is about (its kind,
 * audio or video, and how it is watched: 1 live, 2 on demand, 3 downloaded; id, name, length in ms, live or not,
 * producer), as the player describes it.
 */
public final class Callback {
    public final int avType;
    public final int mediaType;
    public String id;
    public String name;
    public long length;
    public boolean live;
    public String producer;

    public Callback(int avType, int mediaType) {
        this.avType = avType;
        this.mediaType = mediaType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /** The media as the client hands it to its trackers: its id, name, consumption mode, producer and length. */
    session.Callback forTrackers() {
        session.Callback session = new session.Callback();
        session.primaryId.available = id != null;
        session.primaryId.valid = id != null && !id.isEmpty();
        session.primaryId.value = id;
        session.contentName = name;
        session.sourceType = mediaType;
        session.networkName = producer;
        session.duration = length;
        return session;
    }
}
