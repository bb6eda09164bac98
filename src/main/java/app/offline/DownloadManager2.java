package app.offline;

import android.content.Context;

import androidx.room.Room;

import app.downloads.DownloadJobCreator;
import app.util.AppPreferences;

import com.brightcove.backer.bgs.offline.sdk.database.OfflineDatabase;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.evernote.android.job.JobManager;

/**
 * The process's offline store (BBCApplication creates it): the Room database of the download records and the
 * player SDK's offline catalogs the download jobs work through.
 */
public final class DownloadManager2 {

    public static DownloadManager2 instance;

    /** Failed downloads keep their record (status 5) so the list shows them; when off they are deleted. */
    public boolean enabled = true;

    private final OfflineDatabase database;

    public DownloadManager2(Context context) {
        this.database = Room.databaseBuilder(context.getApplicationContext(), OfflineDatabase.class, "offline_downloads.db").build();
        // The download commands are scheduled as jobs by tag; the creator builds the job for each tag.
        JobManager.create(context).addJobCreator(new DownloadJobCreator());
    }

    public static OfflineDatabase getInstance() {
        return instance.database;
    }

    /** The records belong to the signed-in account (the token's subject). */
    public static DownloadConfig getConfig() {
        return new DownloadConfig(AppPreferences.prefs.getString("jwtSubject", null), null);
    }

    public static OfflineCatalog createCatalog(Context context, String accountId, String policyKey, EventEmitter eventEmitter) {
        return new OfflineCatalog(context, eventEmitter, accountId, policyKey);
    }

    public static OfflineCatalog createCatalog(Context context, String accountId, String policyKey) {
        return createCatalog(context, accountId, policyKey, new EventEmitterImpl());
    }
}
