package app.offline;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import room.CastPopupClickListener;
import room.QueryStatement;
import dbutil.CursorUtils;
import compare.CompareUtils;
import sqlite.BindableStatement;
import app.util2.AppUtils;

/**
 * Reads and writes OfflineDownloadInfo rows as CatalogResult objects. Each query below maps all
 * twenty-six columns by name, so a column added to the table must also be added to every mapping
 * block and to the insertion adapter's column list.
 */
public final class OfflineDownloadDaoImpl implements DownloadStore {

  public final CastPopupClickListener database;
  public final DownloadInfoDeletionAdapter deletionAdapter;

  public final DownloadInfoInsertionAdapter insertionAdapter;

  /**
   * Both adapters are built on the same database object that the queries in this class use.
   */
  public OfflineDownloadDaoImpl(CastPopupClickListener database) {
    this.database = database;
    this.insertionAdapter = new DownloadInfoInsertionAdapter(database);
    this.deletionAdapter = new DownloadInfoDeletionAdapter(database);
  }

  /**
   * Returns every row matching both the profile and the account, newest first by created. An empty
   * table gives an empty list, never null. Rows with equal created values come back in no defined
   * order.
   */
  @Override
  public List<CatalogResult> getAllByProfileId(String profileId, String accountId) {
    // LIKE, unlike =, treats % and _ in the bound ids as wildcards, and SQLite ignores ASCII case
    // for it. So an id such as ab_1 also matches abx1 and AB_1.
    final String sql =
        "SELECT * FROM OfflineDownloadInfo WHERE profile_id LIKE ? AND account_id LIKE ? ORDER BY created desc";
    // The 2 passed with the SQL is the number of placeholders and must change with them.
    QueryStatement statement = QueryStatement.e(sql, 2);
    // Bind order follows the placeholders: index 1 is profile_id and index 2 is account_id.
    // Swapping them would filter each column by the other's value.
    if (profileId == null) {
      statement.V(1);
    } else {
      statement.q(1, profileId);
    }
    if (accountId == null) {
      statement.V(2);
    } else {
      statement.q(2, accountId);
    }
    database.b();
    database.c();
    // The outer finally ensures database.l() runs even when opening the cursor or reading a row
    // throws.
    try {
      Cursor cursor = CursorUtils.b(database, statement, false);
      try {
        // Column positions are resolved by name once, before the loop, rather than on every row.
        // The reads below depend only on these names matching the table.
        final int contentIdColumnIndex = CompareUtils.v(cursor, "contentId");
        final int videoCloudAssetIdColumnIndex = CompareUtils.v(cursor, "videoCloudAssetId");
        final int profileIdColumnIndex = CompareUtils.v(cursor, "profile_id");
        final int accountIdColumnIndex = CompareUtils.v(cursor, "account_id");
        final int nameColumnIndex = CompareUtils.v(cursor, "name");
        final int videoCloudAccountIdColumnIndex =
            CompareUtils.v(cursor, "videoCloudAccountId");
        final int videoCloudPolicyKeyColumnIndex =
            CompareUtils.v(cursor, "videoCloudPolicyKey");
        final int imageUrlColumnIndex = CompareUtils.v(cursor, "imageUrl");
        final int isMovieColumnIndex = CompareUtils.v(cursor, "isMovie");
        final int downloadStateColumnIndex = CompareUtils.v(cursor, "downloadState");
        final int createdColumnIndex = CompareUtils.v(cursor, "created");
        final int ratingColumnIndex = CompareUtils.v(cursor, "rating");
        final int durationMinutesColumnIndex = CompareUtils.v(cursor, "durationMinutes");
        final int numMinutesRemainingColumnIndex = CompareUtils.v(cursor, "numMinutesRemaining");
        final int descriptionColumnIndex = CompareUtils.v(cursor, "description");
        final int downloadIdColumnIndex = CompareUtils.v(cursor, "downloadId");
        final int downloadSizeColumnIndex = CompareUtils.v(cursor, "downloadSize");
        final int seasonNumberColumnIndex = CompareUtils.v(cursor, "seasonNumber");
        final int episodeNumberColumnIndex = CompareUtils.v(cursor, "episodeNumber");
        final int rentalExpirationDateColumnIndex =
            CompareUtils.v(cursor, "rentalExpirationDate");
        final int playDurationColumnIndex = CompareUtils.v(cursor, "playDuration");
        final int progressColumnIndex = CompareUtils.v(cursor, "progress");
        final int isDeletedColumnIndex = CompareUtils.v(cursor, "isDeleted");
        final int allowMobileDataColumnIndex = CompareUtils.v(cursor, "allowMobileData");
        final int offlineExtrasColumnIndex = CompareUtils.v(cursor, "offlineExtras");
        final int offlineImageMapColumnIndex = CompareUtils.v(cursor, "offlineImageMap");
        // The list is presized to the row count so it does not grow while filling.
        final List<CatalogResult> result = new ArrayList<CatalogResult>(cursor.getCount());
        while (cursor.moveToNext()) {
          final CatalogResult _item = new CatalogResult();
          final String _tmpContentId;
          // Text columns are checked for SQL NULL first, so a missing value becomes a null field.
          if (cursor.isNull(contentIdColumnIndex)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = cursor.getString(contentIdColumnIndex);
          }
          _item.c = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (cursor.isNull(videoCloudAssetIdColumnIndex)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = cursor.getString(videoCloudAssetIdColumnIndex);
          }
          _item.d = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (cursor.isNull(profileIdColumnIndex)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = cursor.getString(profileIdColumnIndex);
          }
          _item.f = _tmpProfileId;
          final String _tmpAccountId;
          if (cursor.isNull(accountIdColumnIndex)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = cursor.getString(accountIdColumnIndex);
          }
          _item.g = _tmpAccountId;
          final String _tmpName;
          if (cursor.isNull(nameColumnIndex)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(nameColumnIndex);
          }
          _item.k = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (cursor.isNull(videoCloudAccountIdColumnIndex)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = cursor.getString(videoCloudAccountIdColumnIndex);
          }
          _item.l = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (cursor.isNull(videoCloudPolicyKeyColumnIndex)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = cursor.getString(videoCloudPolicyKeyColumnIndex);
          }
          _item.m = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (cursor.isNull(imageUrlColumnIndex)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = cursor.getString(imageUrlColumnIndex);
          }
          _item.n = _tmpImageUrl;
          // Integer flags become booleans by comparing with zero, so any nonzero stored value
          // reads as true, not just 1.
          final int _tmp;
          _tmp = cursor.getInt(isMovieColumnIndex);
          _item.o = _tmp != 0;
          // Numeric columns are read without a null check. What a NULL in one of them yields is
          // left to the Cursor implementation.
          _item.p = cursor.getInt(downloadStateColumnIndex);
          _item.q = cursor.getLong(createdColumnIndex);
          final String _tmpRating;
          if (cursor.isNull(ratingColumnIndex)) {
            _tmpRating = null;
          } else {
            _tmpRating = cursor.getString(ratingColumnIndex);
          }
          _item.r = _tmpRating;
          _item.s = cursor.getInt(durationMinutesColumnIndex);
          _item.t = cursor.getInt(numMinutesRemainingColumnIndex);
          final String _tmpDescription;
          if (cursor.isNull(descriptionColumnIndex)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(descriptionColumnIndex);
          }
          _item.u = _tmpDescription;
          final String _tmpDownloadId;
          if (cursor.isNull(downloadIdColumnIndex)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = cursor.getString(downloadIdColumnIndex);
          }
          _item.v = _tmpDownloadId;
          _item.w = cursor.getLong(downloadSizeColumnIndex);
          _item.x = cursor.getInt(seasonNumberColumnIndex);
          _item.y = cursor.getInt(episodeNumberColumnIndex);
          _item.z = cursor.getLong(rentalExpirationDateColumnIndex);
          _item.A = cursor.getLong(playDurationColumnIndex);
          // progress is the one floating-point column and is read as a double. The insertion
          // adapter binds it the same way at index 22.
          _item.B = cursor.getDouble(progressColumnIndex);
          final int _tmp_1;
          _tmp_1 = cursor.getInt(isDeletedColumnIndex);
          _item.C = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(allowMobileDataColumnIndex);
          _item.D = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (cursor.isNull(offlineExtrasColumnIndex)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = cursor.getString(offlineExtrasColumnIndex);
          }
          _item.E = _tmpOfflineExtras;
          final String _tmp_3;
          if (cursor.isNull(offlineImageMapColumnIndex)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getString(offlineImageMapColumnIndex);
          }
          // The stored offlineImageMap text, or null, goes through StringMapConverter.a to fill F.
          // The insertion adapter writes this column with Gson.toJson, so both sides must agree on
          // that JSON form.
          _item.F = StringMapConverter.a(_tmp_3);
          result.add(_item);
        }
        // p() is reached only after every row has been read. An exception while mapping skips it
        // but still passes through both finally blocks.
        database.p();
        return result;
      } finally {
        // The cursor is closed and the statement released before the outer finally calls
        // database.l().
        cursor.close();
        statement.release();
      }
    } finally {
      database.l();
    }
  }

  @Override
  public void insert(CatalogResult downloadInfo) {
    database.b();
    database.c();
    try {
      // Removes the row whose contentId matches the given entity.
      DownloadInfoDeletionAdapter adapter = this.deletionAdapter;
      BindableStatement statement = adapter.a();
      try {
        adapter.e(statement, downloadInfo);
        statement.t();
      } finally {
        adapter.d(statement);
      }
      database.p();
    } finally {
      database.l();
    }
  }

  @Override
  public void delete(CatalogResult... downloadInfo) {
    database.b();
    database.c();
    try {
      insertionAdapter.g(downloadInfo);
      database.p();
    } finally {
      database.l();
    }
  }

  /**
   * Returns all rows of one account whose downloadState equals the given value. They come back in
   * no defined order because the query has no ORDER BY.
   */
  @Override
  public List<CatalogResult> findByDownloadState(int downloadState, String accountId) {
    final String sql =
        "SELECT * FROM OfflineDownloadInfo WHERE downloadState == ? AND account_id LIKE ? ";
    QueryStatement statement = QueryStatement.e(sql, 2);
    // downloadState is a primitive int, so it is bound at index 1 with no null branch.
    int argIndex = 1;
    statement.H(argIndex, downloadState);
    argIndex = 2;
    if (accountId == null) {
      statement.V(argIndex);
    } else {
      statement.q(argIndex, accountId);
    }
    database.b();
    database.c();
    try {
      final Cursor cursor = CursorUtils.b(database, statement, false);
      try {
        final int contentIdColumnIndex = CompareUtils.v(cursor, "contentId");
        final int videoCloudAssetIdColumnIndex = CompareUtils.v(cursor, "videoCloudAssetId");
        final int profileIdColumnIndex = CompareUtils.v(cursor, "profile_id");
        final int accountIdColumnIndex = CompareUtils.v(cursor, "account_id");
        final int nameColumnIndex = CompareUtils.v(cursor, "name");
        final int videoCloudAccountIdColumnIndex =
            CompareUtils.v(cursor, "videoCloudAccountId");
        final int videoCloudPolicyKeyColumnIndex =
            CompareUtils.v(cursor, "videoCloudPolicyKey");
        final int imageUrlColumnIndex = CompareUtils.v(cursor, "imageUrl");
        final int isMovieColumnIndex = CompareUtils.v(cursor, "isMovie");
        final int downloadStateColumnIndex = CompareUtils.v(cursor, "downloadState");
        final int createdColumnIndex = CompareUtils.v(cursor, "created");
        final int ratingColumnIndex = CompareUtils.v(cursor, "rating");
        final int durationMinutesColumnIndex = CompareUtils.v(cursor, "durationMinutes");
        final int numMinutesRemainingColumnIndex = CompareUtils.v(cursor, "numMinutesRemaining");
        final int descriptionColumnIndex = CompareUtils.v(cursor, "description");
        final int downloadIdColumnIndex = CompareUtils.v(cursor, "downloadId");
        final int downloadSizeColumnIndex = CompareUtils.v(cursor, "downloadSize");
        final int seasonNumberColumnIndex = CompareUtils.v(cursor, "seasonNumber");
        final int episodeNumberColumnIndex = CompareUtils.v(cursor, "episodeNumber");
        final int rentalExpirationDateColumnIndex =
            CompareUtils.v(cursor, "rentalExpirationDate");
        final int playDurationColumnIndex = CompareUtils.v(cursor, "playDuration");
        final int progressColumnIndex = CompareUtils.v(cursor, "progress");
        final int isDeletedColumnIndex = CompareUtils.v(cursor, "isDeleted");
        final int allowMobileDataColumnIndex = CompareUtils.v(cursor, "allowMobileData");
        final int offlineExtrasColumnIndex = CompareUtils.v(cursor, "offlineExtras");
        final int offlineImageMapColumnIndex = CompareUtils.v(cursor, "offlineImageMap");
        // The mapping below is a field-for-field copy of the one in getAllByProfileId. A change to
        // one copy has to be made in all five queries.
        final List<CatalogResult> result = new ArrayList<CatalogResult>(cursor.getCount());
        while (cursor.moveToNext()) {
          final CatalogResult _item = new CatalogResult();
          final String _tmpContentId;
          if (cursor.isNull(contentIdColumnIndex)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = cursor.getString(contentIdColumnIndex);
          }
          _item.c = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (cursor.isNull(videoCloudAssetIdColumnIndex)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = cursor.getString(videoCloudAssetIdColumnIndex);
          }
          _item.d = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (cursor.isNull(profileIdColumnIndex)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = cursor.getString(profileIdColumnIndex);
          }
          _item.f = _tmpProfileId;
          final String _tmpAccountId;
          if (cursor.isNull(accountIdColumnIndex)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = cursor.getString(accountIdColumnIndex);
          }
          _item.g = _tmpAccountId;
          final String _tmpName;
          if (cursor.isNull(nameColumnIndex)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(nameColumnIndex);
          }
          _item.k = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (cursor.isNull(videoCloudAccountIdColumnIndex)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = cursor.getString(videoCloudAccountIdColumnIndex);
          }
          _item.l = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (cursor.isNull(videoCloudPolicyKeyColumnIndex)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = cursor.getString(videoCloudPolicyKeyColumnIndex);
          }
          _item.m = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (cursor.isNull(imageUrlColumnIndex)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = cursor.getString(imageUrlColumnIndex);
          }
          _item.n = _tmpImageUrl;
          final int _tmp;
          _tmp = cursor.getInt(isMovieColumnIndex);
          _item.o = _tmp != 0;
          _item.p = cursor.getInt(downloadStateColumnIndex);
          _item.q = cursor.getLong(createdColumnIndex);
          final String _tmpRating;
          if (cursor.isNull(ratingColumnIndex)) {
            _tmpRating = null;
          } else {
            _tmpRating = cursor.getString(ratingColumnIndex);
          }
          _item.r = _tmpRating;
          _item.s = cursor.getInt(durationMinutesColumnIndex);
          _item.t = cursor.getInt(numMinutesRemainingColumnIndex);
          final String _tmpDescription;
          if (cursor.isNull(descriptionColumnIndex)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(descriptionColumnIndex);
          }
          _item.u = _tmpDescription;
          final String _tmpDownloadId;
          if (cursor.isNull(downloadIdColumnIndex)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = cursor.getString(downloadIdColumnIndex);
          }
          _item.v = _tmpDownloadId;
          _item.w = cursor.getLong(downloadSizeColumnIndex);
          _item.x = cursor.getInt(seasonNumberColumnIndex);
          _item.y = cursor.getInt(episodeNumberColumnIndex);
          _item.z = cursor.getLong(rentalExpirationDateColumnIndex);
          _item.A = cursor.getLong(playDurationColumnIndex);
          _item.B = cursor.getDouble(progressColumnIndex);
          final int _tmp_1;
          _tmp_1 = cursor.getInt(isDeletedColumnIndex);
          _item.C = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(allowMobileDataColumnIndex);
          _item.D = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (cursor.isNull(offlineExtrasColumnIndex)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = cursor.getString(offlineExtrasColumnIndex);
          }
          _item.E = _tmpOfflineExtras;
          final String _tmp_3;
          if (cursor.isNull(offlineImageMapColumnIndex)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getString(offlineImageMapColumnIndex);
          }
          _item.F = StringMapConverter.a(_tmp_3);
          result.add(_item);
        }
        database.p();
        return result;
      } finally {
        cursor.close();
        statement.release();
      }
    } finally {
      database.l();
    }
  }

  /**
   * Returns rows of one account whose downloadState is any value in downloadStates. The SQL is
   * built on each call because the number of placeholders depends on the array length.
   */
  @Override
  public List<CatalogResult> findByDownloadStates(int[] downloadStates, String accountId) {
    StringBuilder stringBuilder = android.support.v4.media.a_2.a("SELECT * FROM OfflineDownloadInfo WHERE downloadState IN(");
    // A null array throws NullPointerException here, before any SQL is built or run.
    final int _inputSize = downloadStates.length;
    // The text AppUtils.f leaves inside IN( ) must hold exactly _inputSize placeholders, or the
    // bind indexes below will not line up.
    AppUtils.f(stringBuilder, _inputSize);
    stringBuilder.append(") AND account_id LIKE ").append("?");
    final String _sql = stringBuilder.toString();
    // There is one slot per state plus one for accountId. For {2, 5} the count is 3: the states go
    // to indexes 1 and 2, and accountId goes to 3.
    final int _argCount = 1 + _inputSize;
    final QueryStatement _statement = QueryStatement.e(_sql, _argCount);
    int _argIndex = 1;
    // Duplicate states are bound as separate placeholders. IN still returns each matching row only
    // once.
    for (int _item : downloadStates) {
      _statement.H(_argIndex, _item);
      _argIndex++;
    }
    // accountId always takes the last index, after every state, to match its placeholder at the
    // end of the SQL.
    _argIndex = 1 + _inputSize;
    if (accountId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.q(_argIndex, accountId);
    }
    database.b();
    database.c();
    try {
      final Cursor _cursor = CursorUtils.b(database, _statement, false);
      try {
        final int _cursorIndexOfContentId = CompareUtils.v(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CompareUtils.v(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CompareUtils.v(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CompareUtils.v(_cursor, "account_id");
        final int _cursorIndexOfName = CompareUtils.v(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CompareUtils.v(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CompareUtils.v(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CompareUtils.v(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CompareUtils.v(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CompareUtils.v(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CompareUtils.v(_cursor, "created");
        final int _cursorIndexOfRating = CompareUtils.v(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CompareUtils.v(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CompareUtils.v(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CompareUtils.v(_cursor, "description");
        final int _cursorIndexOfDownloadId = CompareUtils.v(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CompareUtils.v(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CompareUtils.v(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CompareUtils.v(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CompareUtils.v(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CompareUtils.v(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CompareUtils.v(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CompareUtils.v(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CompareUtils.v(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CompareUtils.v(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CompareUtils.v(_cursor, "offlineImageMap");
        final List<CatalogResult> _result = new ArrayList<CatalogResult>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CatalogResult _item_1;
          _item_1 = new CatalogResult();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _item_1.c = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _item_1.d = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _item_1.f = _tmpProfileId;
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _item_1.g = _tmpAccountId;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.k = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _item_1.l = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _item_1.m = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _item_1.n = _tmpImageUrl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _item_1.o = _tmp != 0;
          _item_1.p = _cursor.getInt(_cursorIndexOfDownloadState);
          _item_1.q = _cursor.getLong(_cursorIndexOfCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _item_1.r = _tmpRating;
          _item_1.s = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _item_1.t = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item_1.u = _tmpDescription;
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _item_1.v = _tmpDownloadId;
          _item_1.w = _cursor.getLong(_cursorIndexOfDownloadSize);
          _item_1.x = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _item_1.y = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _item_1.z = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _item_1.A = _cursor.getLong(_cursorIndexOfPlayDuration);
          _item_1.B = _cursor.getDouble(_cursorIndexOfProgress);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _item_1.C = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _item_1.D = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _item_1.E = _tmpOfflineExtras;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          _item_1.F = StringMapConverter.a(_tmp_3);
          _result.add(_item_1);
        }
        database.p();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.l();
    }
  }

  /**
   * Returns the first matching row, or null when none match, so callers must handle null.
   */
  @Override
  public CatalogResult findByVideoCloudAssetId(String videoCloudAssetId, String accountId) {
    // LIMIT 1 without ORDER BY means that when several rows match, which one comes back is not
    // defined. LIKE also lets % or _ in videoCloudAssetId match other ids.
    final String _sql = "SELECT * FROM OfflineDownloadInfo WHERE videoCloudAssetId LIKE ? AND account_id LIKE ? LIMIT 1";
    final QueryStatement _statement = QueryStatement.e(_sql, 2);
    int _argIndex = 1;
    if (videoCloudAssetId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.q(_argIndex, videoCloudAssetId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.q(_argIndex, accountId);
    }
    database.b();
    database.c();
    try {
      final Cursor _cursor = CursorUtils.b(database, _statement, false);
      try {
        final int _cursorIndexOfContentId = CompareUtils.v(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CompareUtils.v(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CompareUtils.v(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CompareUtils.v(_cursor, "account_id");
        final int _cursorIndexOfName = CompareUtils.v(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CompareUtils.v(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CompareUtils.v(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CompareUtils.v(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CompareUtils.v(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CompareUtils.v(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CompareUtils.v(_cursor, "created");
        final int _cursorIndexOfRating = CompareUtils.v(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CompareUtils.v(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CompareUtils.v(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CompareUtils.v(_cursor, "description");
        final int _cursorIndexOfDownloadId = CompareUtils.v(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CompareUtils.v(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CompareUtils.v(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CompareUtils.v(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CompareUtils.v(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CompareUtils.v(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CompareUtils.v(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CompareUtils.v(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CompareUtils.v(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CompareUtils.v(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CompareUtils.v(_cursor, "offlineImageMap");
        final CatalogResult _result;
        // moveToFirst returns false on an empty result, and that is the only path to a null
        // result.
        if (_cursor.moveToFirst()) {
          _result = new CatalogResult();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _result.c = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _result.d = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _result.f = _tmpProfileId;
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _result.g = _tmpAccountId;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.k = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _result.l = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _result.m = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _result.n = _tmpImageUrl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _result.o = _tmp != 0;
          _result.p = _cursor.getInt(_cursorIndexOfDownloadState);
          _result.q = _cursor.getLong(_cursorIndexOfCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _result.r = _tmpRating;
          _result.s = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _result.t = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.u = _tmpDescription;
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _result.v = _tmpDownloadId;
          _result.w = _cursor.getLong(_cursorIndexOfDownloadSize);
          _result.x = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _result.y = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _result.z = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _result.A = _cursor.getLong(_cursorIndexOfPlayDuration);
          _result.B = _cursor.getDouble(_cursorIndexOfProgress);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _result.C = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _result.D = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _result.E = _tmpOfflineExtras;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          _result.F = StringMapConverter.a(_tmp_3);
        } else {
          _result = null;
        }
        // p() runs on both the found and the not-found path.
        database.p();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.l();
    }
  }

  /**
   * This has the same shape as findByVideoCloudAssetId but is keyed on contentId. It returns null
   * when no row matches.
   */
  @Override
  public CatalogResult findByContentId(String contentId, String accountId) {
    // This lookup uses LIKE while the delete statement matches contentId with =. A row found here
    // by case-insensitive or wildcard matching may not be hit by that exact comparison.
    final String _sql = "SELECT * FROM OfflineDownloadInfo WHERE contentId LIKE ? AND account_id LIKE ? LIMIT 1";
    final QueryStatement _statement = QueryStatement.e(_sql, 2);
    int _argIndex = 1;
    if (contentId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.q(_argIndex, contentId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.q(_argIndex, accountId);
    }
    database.b();
    database.c();
    try {
      final Cursor _cursor = CursorUtils.b(database, _statement, false);
      try {
        final int _cursorIndexOfContentId = CompareUtils.v(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CompareUtils.v(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CompareUtils.v(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CompareUtils.v(_cursor, "account_id");
        final int _cursorIndexOfName = CompareUtils.v(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CompareUtils.v(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CompareUtils.v(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CompareUtils.v(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CompareUtils.v(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CompareUtils.v(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CompareUtils.v(_cursor, "created");
        final int _cursorIndexOfRating = CompareUtils.v(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CompareUtils.v(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CompareUtils.v(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CompareUtils.v(_cursor, "description");
        final int _cursorIndexOfDownloadId = CompareUtils.v(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CompareUtils.v(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CompareUtils.v(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CompareUtils.v(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CompareUtils.v(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CompareUtils.v(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CompareUtils.v(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CompareUtils.v(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CompareUtils.v(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CompareUtils.v(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CompareUtils.v(_cursor, "offlineImageMap");
        final CatalogResult _result;
        if (_cursor.moveToFirst()) {
          _result = new CatalogResult();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _result.c = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _result.d = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _result.f = _tmpProfileId;
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _result.g = _tmpAccountId;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.k = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _result.l = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _result.m = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _result.n = _tmpImageUrl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _result.o = _tmp != 0;
          _result.p = _cursor.getInt(_cursorIndexOfDownloadState);
          _result.q = _cursor.getLong(_cursorIndexOfCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _result.r = _tmpRating;
          _result.s = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _result.t = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.u = _tmpDescription;
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _result.v = _tmpDownloadId;
          _result.w = _cursor.getLong(_cursorIndexOfDownloadSize);
          _result.x = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _result.y = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _result.z = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _result.A = _cursor.getLong(_cursorIndexOfPlayDuration);
          _result.B = _cursor.getDouble(_cursorIndexOfProgress);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _result.C = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _result.D = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _result.E = _tmpOfflineExtras;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          _result.F = StringMapConverter.a(_tmp_3);
        } else {
          _result = null;
        }
        database.p();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.l();
    }
  }
}
