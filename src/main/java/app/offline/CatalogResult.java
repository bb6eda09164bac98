package app.offline;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One row of the OfflineDownloadInfo table: a download and its state (0 removed, 1 downloading, 2 paused,
 * 3 queued, 4 complete, 5 failed, 6 expired). The fields from environment on have no column.
 */
public final class CatalogResult {
    public String contentId;
    public String videoId;
    public String profileId;
    public String accountId;
    public String name;
    public String cloudAccountId;
    public String cloudPolicyKey;
    public String imageUrl;
    public boolean isMovie;
    public int status;
    public long requestTime;
    public String rating;
    public int durationMinutes;
    public int numMinutesRemaining;
    public String description;
    public String downloadId;
    public long sizeBytes;
    public int seasonNumber;
    public int episodeNumber;
    public long expiryTime;
    public long playDuration;
    public double progress;
    public boolean isDeleted;
    public boolean allowMobileData;
    public String extras;
    public Map<String, String> offlineImageMap;

    public String environment;
    public boolean downloaded;
    public boolean active;
    public String localPath;
    public long bytesDownloaded;

    /** The offline extras the download was requested with, or null when there are none or they do not parse. */
    public JSONObject getExtras() {
        if (extras == null) {
            return null;
        }
        try {
            return new JSONObject(extras);
        } catch (JSONException e) {
            return null;
        }
    }
}
