package echo;

/**
 * Part of the analytics client stand-in (see EchoClient): the media an analytics session is about (its kind and
 * format codes, id, name, length in ms, live or not, producer), as the player describes it.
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
}
