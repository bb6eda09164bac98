package com.brightcove.player.network;

/**
 * Stand-in for the player SDK (not served by the registry): the state of one offline download. Progress is in
 * percent of the bytes to fetch.
 */
public class DownloadStatus {
    public static final int STATUS_NOT_QUEUED = 0;
    public static final int STATUS_QUEUEING = -1;
    public static final int STATUS_CANCELLING = -2;
    public static final int STATUS_DELETING = -3;
    public static final int STATUS_PAUSED = -4;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_RETRY = 4;
    public static final int STATUS_COMPLETE = 8;
    public static final int STATUS_FAILED = 16;

    private final int code;
    private final long bytesDownloaded;
    private final long maxSize;
    private final String reason;

    public DownloadStatus(int code, long bytesDownloaded, long maxSize, String reason) {
        this.code = code;
        this.bytesDownloaded = bytesDownloaded;
        this.maxSize = maxSize;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public double getProgress() {
        return maxSize > 0 ? bytesDownloaded * 100.0 / maxSize : (code == STATUS_COMPLETE ? 100.0 : 0.0);
    }

    /** Why a download failed; null otherwise. */
    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "DownloadStatus{code=" + code + ", bytes=" + bytesDownloaded + "/" + maxSize + (reason != null ? ", " + reason : "") + "}";
    }
}
