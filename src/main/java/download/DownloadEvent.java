package download;

/**
 * Posted on the event bus when a download changes: type 0 removed, 1 downloading, 2 paused, 3 pending,
 * 4 complete, 5 failed, 6 expired; progress in percent where the type carries one.
 */
public final class DownloadEvent {
    public final int type;
    public final String videoId;
    public double progress;

    public DownloadEvent(int type, String videoId) {
        this.type = type;
        this.videoId = videoId;
    }
}
