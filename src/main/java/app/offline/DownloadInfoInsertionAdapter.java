package app.offline;

import com.google.gson.Gson;

import java.util.Map;

import room.CastPopupClickListener;
import room.EntityInsertionAdapter;
import sqlite.BindableStatement;

/**
 * Binds a CatalogResult to the 26 placeholders of the statement from c(). Bind indexes follow the
 * column order named there.
 */
public final class DownloadInfoInsertionAdapter extends EntityInsertionAdapter {

  public DownloadInfoInsertionAdapter(CastPopupClickListener database) {
    super(database);
  }

  @Override
  public String c() {
    // With OR REPLACE, a write that collides with an existing row on a unique or primary key
    // deletes that row and inserts this one. Repeated writes of the same entity therefore do not
    // fail.
    return "INSERT OR REPLACE INTO `OfflineDownloadInfo` (`contentId`,`videoCloudAssetId`,`profile_id`,`account_id`,`name`,`videoCloudAccountId`,`videoCloudPolicyKey`,`imageUrl`,`isMovie`,`downloadState`,`created`,`rating`,`durationMinutes`,`numMinutesRemaining`,`description`,`downloadId`,`downloadSize`,`seasonNumber`,`episodeNumber`,`rentalExpirationDate`,`playDuration`,`progress`,`isDeleted`,`allowMobileData`,`offlineExtras`,`offlineImageMap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Index n binds the nth column listed in c(). Adding or moving a column means renumbering every
   * bind after it.
   */
  @Override
  public void e(BindableStatement statement, Object value) {
    final CatalogResult entity = (CatalogResult) value;
    if (entity.c == null) {
      statement.V(1);
    } else {
      statement.q(1, entity.c);
    }
    if (entity.d == null) {
      statement.V(2);
    } else {
      statement.q(2, entity.d);
    }
    if (entity.f == null) {
      statement.V(3);
    } else {
      statement.q(3, entity.f);
    }
    if (entity.g == null) {
      statement.V(4);
    } else {
      statement.q(4, entity.g);
    }
    if (entity.k == null) {
      statement.V(5);
    } else {
      statement.q(5, entity.k);
    }
    if (entity.l == null) {
      statement.V(6);
    } else {
      statement.q(6, entity.l);
    }
    if (entity.m == null) {
      statement.V(7);
    } else {
      statement.q(7, entity.m);
    }
    if (entity.n == null) {
      statement.V(8);
    } else {
      statement.q(8, entity.n);
    }
    // Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
    final int _tmp;
    _tmp = entity.o ? 1 : 0;
    statement.H(9, _tmp);
    statement.H(10, entity.p);
    statement.H(11, entity.q);
    if (entity.r == null) {
      statement.V(12);
    } else {
      statement.q(12, entity.r);
    }
    statement.H(13, entity.s);
    statement.H(14, entity.t);
    if (entity.u == null) {
      statement.V(15);
    } else {
      statement.q(15, entity.u);
    }
    if (entity.v == null) {
      statement.V(16);
    } else {
      statement.q(16, entity.v);
    }
    statement.H(17, entity.w);
    statement.H(18, entity.x);
    statement.H(19, entity.y);
    statement.H(20, entity.z);
    statement.H(21, entity.A);
    statement.x(22, entity.B);
    final int _tmp_1;
    _tmp_1 = entity.C ? 1 : 0;
    statement.H(23, _tmp_1);
    final int _tmp_2;
    _tmp_2 = entity.D ? 1 : 0;
    statement.H(24, _tmp_2);
    if (entity.E == null) {
      statement.V(25);
    } else {
      statement.q(25, entity.E);
    }
    final Map<String, String>
        _tmpOfflineImageMap;
    _tmpOfflineImageMap = entity.F;
    // Gson turns a null map into the text null, so in that case column 26 holds that text.
    final Gson _tmpOfflineImageMap_1 = new Gson();
    String _tmp_3;
    _tmp_3 = _tmpOfflineImageMap_1.toJson(_tmpOfflineImageMap);
    if (_tmp_3 == null) {
      statement.V(26);
    } else {
      statement.q(26, _tmp_3);
    }
  }
}
