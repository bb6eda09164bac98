/*
 * Writes a CatalogResult into the OfflineDownloadInfo table as one row: createQuery() supplies an
 * INSERT OR REPLACE statement and bind copies the entity's fields into its placeholders. Nullable
 * strings become SQL NULL, booleans become 0 or 1, and the image map is stored as JSON text
 * produced by Gson.
 */
package app.offline;

import com.google.gson.Gson;

import java.util.Map;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds a CatalogResult to the 26 placeholders of the statement from createQuery(). Bind indexes follow the
 * column order named there.
 */
public final class DownloadInfoInsertionAdapter extends EntityInsertionAdapter<CatalogResult> {

  public DownloadInfoInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR REPLACE makes SQLite delete any existing row that conflicts on a unique or primary key
    // before inserting, so saving an entity a second time replaces its row instead of failing.
    return "INSERT OR REPLACE INTO `OfflineDownloadInfo` (`contentId`,`videoCloudAssetId`,`profile_id`,`account_id`,`name`,`videoCloudAccountId`,`videoCloudPolicyKey`,`imageUrl`,`isMovie`,`downloadState`,`created`,`rating`,`durationMinutes`,`numMinutesRemaining`,`description`,`downloadId`,`downloadSize`,`seasonNumber`,`episodeNumber`,`rentalExpirationDate`,`playDuration`,`progress`,`isDeleted`,`allowMobileData`,`offlineExtras`,`offlineImageMap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Index n binds the nth column listed in createQuery(). Adding or moving a column means renumbering every
   * bind after it.
   */
  @Override
  public void bind(SupportSQLiteStatement statement, CatalogResult value) {
    final CatalogResult entity = (CatalogResult) value;
    if (entity.contentId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.contentId);
    }
    // Field names differ from column names in places: videoId fills videoCloudAssetId, and
    // cloudAccountId and cloudPolicyKey fill the two videoCloud columns bound at 6 and 7.
    if (entity.videoId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.videoId);
    }
    if (entity.profileId == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.profileId);
    }
    if (entity.accountId == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.accountId);
    }
    if (entity.name == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.name);
    }
    if (entity.cloudAccountId == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.cloudAccountId);
    }
    if (entity.cloudPolicyKey == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.cloudPolicyKey);
    }
    if (entity.imageUrl == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.imageUrl);
    }
    final int _tmp;
    // Booleans are stored as 1 for true and 0 for false; the DAO's readers turn any nonzero value
    // back into true.
    _tmp = entity.isMovie ? 1 : 0;
    statement.bindLong(9, _tmp);
    // status goes to downloadState and requestTime to created, the column the profile query sorts
    // on, newest first.
    statement.bindLong(10, entity.status);
    statement.bindLong(11, entity.requestTime);
    if (entity.rating == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.rating);
    }
    statement.bindLong(13, entity.durationMinutes);
    statement.bindLong(14, entity.numMinutesRemaining);
    if (entity.description == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.description);
    }
    if (entity.downloadId == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.downloadId);
    }
    // sizeBytes fills downloadSize and, below, expiryTime fills rentalExpirationDate; these
    // primitive fields have no null case.
    statement.bindLong(17, entity.sizeBytes);
    statement.bindLong(18, entity.seasonNumber);
    statement.bindLong(19, entity.episodeNumber);
    statement.bindLong(20, entity.expiryTime);
    statement.bindLong(21, entity.playDuration);
    // progress is the one column bound as a double.
    statement.bindDouble(22, entity.progress);
    final int _tmp_1;
    _tmp_1 = entity.isDeleted ? 1 : 0;
    statement.bindLong(23, _tmp_1);
    final int _tmp_2;
    _tmp_2 = entity.allowMobileData ? 1 : 0;
    statement.bindLong(24, _tmp_2);
    // extras is stored as plain text in the offlineExtras column.
    if (entity.extras == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, entity.extras);
    }
    final Map<String, String>
        _tmpOfflineImageMap;
    _tmpOfflineImageMap = entity.offlineImageMap;
    // A new Gson is built on every bind; the DAO reads this text back through
    // StringMapConverter.a, so the two formats must stay compatible.
    final Gson _tmpOfflineImageMap_1 = new Gson();
    String _tmp_3;
    _tmp_3 = _tmpOfflineImageMap_1.toJson(_tmpOfflineImageMap);
    if (_tmp_3 == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, _tmp_3);
    }
  }
}
