/*
 * Holds one schedule entry; times are epoch milliseconds, end exclusive.
 */
package app.sync;

public final class ScheduleItem {
    public long startTime;
    public long endTime;
    public String episodeId;
    public String title;
    public String versionId;
    public String masterbrandId;
}
