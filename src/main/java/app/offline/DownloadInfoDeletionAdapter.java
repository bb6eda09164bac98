package app.offline;

import room.CastPopupClickListener;
import room.EntityDeletionBase;
import sqlite.BindableStatement;

public final class DownloadInfoDeletionAdapter extends EntityDeletionBase<CatalogResult> {

  public DownloadInfoDeletionAdapter(CastPopupClickListener database) {
    super(database);
  }

  @Override
  public String c() {
    // contentId is matched by exact equality, not LIKE, so no wildcard or case folding applies.
    // Only index 1 is bound.
    return "DELETE FROM `OfflineDownloadInfo` WHERE `contentId` = ?";
  }

  @Override
  public void e(BindableStatement statement, Object value) {
    final CatalogResult entity = (CatalogResult) value;
    if (entity.c == null) {
      statement.V(1);
    } else {
      statement.q(1, entity.c);
    }
  }
}
