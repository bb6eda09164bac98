/*
 * Deletes an entity's OfflineDownloadInfo row by contentId alone; bind fills the single
 * placeholder of createQuery() for each entity.
 */
package app.offline;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DownloadInfoDeletionAdapter extends EntityDeletionOrUpdateAdapter<CatalogResult> {

  public DownloadInfoDeletionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `OfflineDownloadInfo` WHERE `contentId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, CatalogResult value) {
    final CatalogResult entity = (CatalogResult) value;
    // A null contentId binds SQL NULL, and `= NULL` is never true, so no row is deleted.
    if (entity.contentId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.contentId);
    }
  }
}
