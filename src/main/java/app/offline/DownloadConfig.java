package app.offline;

/**
 * The account the download records belong to.
 */
public final class DownloadConfig {
    public final String accountId;
    public final String environment;

    public DownloadConfig(String accountId, String environment) {
        this.accountId = accountId;
        this.environment = environment;
    }
}
