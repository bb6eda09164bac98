/*
 * Reads and writes download records in the OfflineDownloadInfo table, turning each row into a
 * CatalogResult. Writes go through the two adapters built in the constructor, while each finder
 * binds its arguments to a pooled RoomSQLiteQuery, runs it, maps every column by name and then
 * closes the cursor and releases the query. Every method first asserts that no suspending
 * transaction is active, then opens its own transaction and ends it in a finally block, marking it
 * successful only after the work finishes. String filters use LIKE, so a bound value may act as a
 * pattern.
 */
package app.offline;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;

/**
 * Implements DownloadStore on top of Room; all five finders repeat the same 26-column row mapping,
 * so a schema change must be made in each copy and in the insertion adapter.
 */
public final class OfflineDownloadDaoImpl implements DownloadStore {

  /**
   * The shared database; both adapters and every query in this class run against it and inside its
   * transactions.
   */
  public final RoomDatabase database;
  /**
   * Deletes rows by contentId; delete runs it inside its own transaction.
   */
  public final DownloadInfoDeletionAdapter deletionAdapter;

  /**
   * Writes whole entities with INSERT OR REPLACE; insert runs it inside its own transaction.
   */
  public final DownloadInfoInsertionAdapter insertionAdapter;

  /**
   * Both adapters are created once here, on the same database, and reused by every insert and
   * delete call on this DAO.
   */
  public OfflineDownloadDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new DownloadInfoInsertionAdapter(database);
    this.deletionAdapter = new DownloadInfoDeletionAdapter(database);
  }

  /**
   * Returns every row whose profile_id and account_id match the two arguments under LIKE, largest
   * created value first. A null argument binds SQL NULL; since LIKE NULL is never true, the list
   * comes back empty. An argument holding % or _ acts as a wildcard, so passing "%" as profileId
   * matches every profile of the account.
   */
  @Override
  public List<CatalogResult> getAllByProfileId(String profileId, String accountId) {
    final String sql =
        "SELECT * FROM OfflineDownloadInfo WHERE profile_id LIKE ? AND account_id LIKE ? ORDER BY created desc";
    // acquire takes a query with two bind slots from Room's pool; release in the inner finally
    // hands it back, so the statement must not be used after that.
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
    // Null takes the bindNull path so that SQL NULL, not text, is bound to the slot.
    if (profileId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, profileId);
    }
    if (accountId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, accountId);
    }
    // Room's check that this blocking call is not made from within a suspending transaction; it
    // runs before any transaction is opened.
    database.assertNotSuspendingTransaction();
    // The read runs in a transaction so every row comes from one consistent view of the table
    // while the cursor is walked.
    database.beginTransaction();
    // The outer finally ensures database.endTransaction() runs even when opening the cursor or reading a row
    // throws.
    try {
      Cursor cursor = DBUtil.query(database, statement, false);
      try {
        // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
        // throws if a column is missing, so a schema mismatch fails before any row is mapped.
        final int contentIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
        final int videoCloudAssetIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoCloudAssetId");
        final int profileIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_id");
        final int accountIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "account_id");
        final int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int videoCloudAccountIdColumnIndex =
            CursorUtil.getColumnIndexOrThrow(cursor, "videoCloudAccountId");
        final int videoCloudPolicyKeyColumnIndex =
            CursorUtil.getColumnIndexOrThrow(cursor, "videoCloudPolicyKey");
        final int imageUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
        final int isMovieColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMovie");
        final int downloadStateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
        final int createdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
        final int ratingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
        final int durationMinutesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationMinutes");
        final int numMinutesRemainingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numMinutesRemaining");
        final int descriptionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int downloadIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
        final int downloadSizeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadSize");
        final int seasonNumberColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
        final int episodeNumberColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
        final int rentalExpirationDateColumnIndex =
            CursorUtil.getColumnIndexOrThrow(cursor, "rentalExpirationDate");
        final int playDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playDuration");
        final int progressColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
        final int isDeletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
        final int allowMobileDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allowMobileData");
        final int offlineExtrasColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offlineExtras");
        final int offlineImageMapColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offlineImageMap");
        // Presized to the row count so the list does not grow while rows are added; no matching
        // rows gives an empty list, never null.
        final List<CatalogResult> result = new ArrayList<CatalogResult>(cursor.getCount());
        // moveToNext starts before the first row, so each pass maps exactly one row and the loop
        // ends after the last.
        while (cursor.moveToNext()) {
          final CatalogResult _item = new CatalogResult();
          final String _tmpContentId;
          // Each string column is tested with isNull first so that SQL NULL stays null in the
          // entity instead of being read as text.
          if (cursor.isNull(contentIdColumnIndex)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = cursor.getString(contentIdColumnIndex);
          }
          _item.contentId = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (cursor.isNull(videoCloudAssetIdColumnIndex)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = cursor.getString(videoCloudAssetIdColumnIndex);
          }
          // videoCloudAssetId maps to videoId, videoCloudAccountId to cloudAccountId and
          // videoCloudPolicyKey to cloudPolicyKey, mirroring the insertion adapter's binds.
          _item.videoId = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (cursor.isNull(profileIdColumnIndex)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = cursor.getString(profileIdColumnIndex);
          }
          _item.profileId = _tmpProfileId;
          final String _tmpAccountId;
          if (cursor.isNull(accountIdColumnIndex)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = cursor.getString(accountIdColumnIndex);
          }
          _item.accountId = _tmpAccountId;
          final String _tmpName;
          if (cursor.isNull(nameColumnIndex)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(nameColumnIndex);
          }
          _item.name = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (cursor.isNull(videoCloudAccountIdColumnIndex)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = cursor.getString(videoCloudAccountIdColumnIndex);
          }
          _item.cloudAccountId = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (cursor.isNull(videoCloudPolicyKeyColumnIndex)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = cursor.getString(videoCloudPolicyKeyColumnIndex);
          }
          _item.cloudPolicyKey = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (cursor.isNull(imageUrlColumnIndex)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = cursor.getString(imageUrlColumnIndex);
          }
          _item.imageUrl = _tmpImageUrl;
          final int _tmp;
          // Boolean columns are read as ints; any nonzero value counts as true, matching the 0 or
          // 1 the insertion adapter writes.
          _tmp = cursor.getInt(isMovieColumnIndex);
          _item.isMovie = _tmp != 0;
          // downloadState fills status; numeric columns are read without an isNull check since the
          // fields are primitives.
          _item.status = cursor.getInt(downloadStateColumnIndex);
          // created fills requestTime; it is the column the ORDER BY sorts on, so rows with larger
          // values come first in the list.
          _item.requestTime = cursor.getLong(createdColumnIndex);
          final String _tmpRating;
          if (cursor.isNull(ratingColumnIndex)) {
            _tmpRating = null;
          } else {
            _tmpRating = cursor.getString(ratingColumnIndex);
          }
          _item.rating = _tmpRating;
          // durationMinutes and numMinutesRemaining keep the same names on both sides and are read
          // as ints.
          _item.durationMinutes = cursor.getInt(durationMinutesColumnIndex);
          _item.numMinutesRemaining = cursor.getInt(numMinutesRemainingColumnIndex);
          final String _tmpDescription;
          if (cursor.isNull(descriptionColumnIndex)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(descriptionColumnIndex);
          }
          _item.description = _tmpDescription;
          final String _tmpDownloadId;
          if (cursor.isNull(downloadIdColumnIndex)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = cursor.getString(downloadIdColumnIndex);
          }
          _item.downloadId = _tmpDownloadId;
          // downloadSize and rentalExpirationDate are read as longs into sizeBytes and expiryTime,
          // the fields the insertion adapter binds from.
          _item.sizeBytes = cursor.getLong(downloadSizeColumnIndex);
          _item.seasonNumber = cursor.getInt(seasonNumberColumnIndex);
          _item.episodeNumber = cursor.getInt(episodeNumberColumnIndex);
          _item.expiryTime = cursor.getLong(rentalExpirationDateColumnIndex);
          _item.playDuration = cursor.getLong(playDurationColumnIndex);
          _item.progress = cursor.getDouble(progressColumnIndex);
          final int _tmp_1;
          _tmp_1 = cursor.getInt(isDeletedColumnIndex);
          _item.isDeleted = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(allowMobileDataColumnIndex);
          _item.allowMobileData = _tmp_2 != 0;
          // offlineExtras is kept as raw text in extras; no parsing happens here.
          final String _tmpOfflineExtras;
          if (cursor.isNull(offlineExtrasColumnIndex)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = cursor.getString(offlineExtrasColumnIndex);
          }
          _item.extras = _tmpOfflineExtras;
          final String _tmp_3;
          if (cursor.isNull(offlineImageMapColumnIndex)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getString(offlineImageMapColumnIndex);
          }
          // The stored map text, or null for a NULL column, is handed to StringMapConverter.a; it
          // must accept what Gson.toJson writes in the insertion adapter for the map to
          // round-trip.
          _item.offlineImageMap = StringMapConverter.a(_tmp_3);
          result.add(_item);
        }
        // Marking success after the loop means endTransaction commits only if every row was
        // mapped; an exception skips this line and the transaction is rolled back.
        database.setTransactionSuccessful();
        return result;
      } finally {
        // The cursor is closed and the statement released before the outer finally calls
        // database.endTransaction().
        cursor.close();
        statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Writes one entity through the INSERT OR REPLACE statement, so an entity that conflicts on a
   * key replaces the stored row. If the adapter throws, setTransactionSuccessful is skipped and
   * endTransaction rolls the write back.
   */
  @Override
  public void insert(CatalogResult downloadInfo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter binds all 26 columns from downloadInfo and executes the statement inside the
      // transaction opened above.
      insertionAdapter.insert(downloadInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes all given entities in one transaction, so either every matching row is removed or, on
   * an exception, none is. An empty argument list deletes nothing, and an entity whose contentId
   * matches no row removes nothing without failing. The row count handleMultiple returns is
   * discarded, so callers cannot tell how many rows went.
   */
  @Override
  public void delete(CatalogResult... downloadInfo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Removes the rows whose contentId matches the given entities.
      deletionAdapter.handleMultiple(downloadInfo);
      // Reached only after every entity's DELETE has run; an exception from the adapter skips it
      // and the deletes are rolled back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns rows whose downloadState equals the given value exactly and whose account_id matches
   * accountId under LIKE. Unlike the profile query it has no profile filter and no ORDER BY, so
   * the order of the list is whatever SQLite returns.
   */
  @Override
  public List<CatalogResult> findByDownloadState(int downloadState, String accountId) {
    // == is SQLite's equality operator, the same as =, so the state must match exactly rather than
    // as a pattern.
    final String sql =
        "SELECT * FROM OfflineDownloadInfo WHERE downloadState == ? AND account_id LIKE ? ";
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
    // Placeholders are numbered from 1: slot 1 takes the state, slot 2 the account.
    int argIndex = 1;
    statement.bindLong(argIndex, downloadState);
    argIndex = 2;
    // A null accountId binds NULL; the LIKE test then fails for every row, giving an empty list.
    if (accountId == null) {
      statement.bindNull(argIndex);
    } else {
      statement.bindString(argIndex, accountId);
    }
    // Same sequence as getAllByProfileId: the cursor is closed and the query released in the inner
    // finally, then the transaction ends in the outer one.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor cursor = DBUtil.query(database, statement, false);
      try {
        // Positions are resolved by name, so the order of columns that SELECT * yields does not
        // matter; only the names must match the table.
        final int contentIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
        final int videoCloudAssetIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoCloudAssetId");
        final int profileIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_id");
        final int accountIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "account_id");
        final int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int videoCloudAccountIdColumnIndex =
            CursorUtil.getColumnIndexOrThrow(cursor, "videoCloudAccountId");
        final int videoCloudPolicyKeyColumnIndex =
            CursorUtil.getColumnIndexOrThrow(cursor, "videoCloudPolicyKey");
        final int imageUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
        final int isMovieColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMovie");
        final int downloadStateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
        final int createdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
        final int ratingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
        final int durationMinutesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationMinutes");
        final int numMinutesRemainingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numMinutesRemaining");
        final int descriptionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int downloadIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
        final int downloadSizeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadSize");
        final int seasonNumberColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
        final int episodeNumberColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
        final int rentalExpirationDateColumnIndex =
            CursorUtil.getColumnIndexOrThrow(cursor, "rentalExpirationDate");
        final int playDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playDuration");
        final int progressColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
        final int isDeletedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
        final int allowMobileDataColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allowMobileData");
        final int offlineExtrasColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offlineExtras");
        final int offlineImageMapColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offlineImageMap");
        // A state no row holds yields an empty list, not null.
        final List<CatalogResult> result = new ArrayList<CatalogResult>(cursor.getCount());
        while (cursor.moveToNext()) {
          final CatalogResult _item = new CatalogResult();
          final String _tmpContentId;
          // String columns keep SQL NULL as null; each repeats this isNull-then-getString step.
          if (cursor.isNull(contentIdColumnIndex)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = cursor.getString(contentIdColumnIndex);
          }
          _item.contentId = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (cursor.isNull(videoCloudAssetIdColumnIndex)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = cursor.getString(videoCloudAssetIdColumnIndex);
          }
          _item.videoId = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (cursor.isNull(profileIdColumnIndex)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = cursor.getString(profileIdColumnIndex);
          }
          _item.profileId = _tmpProfileId;
          final String _tmpAccountId;
          if (cursor.isNull(accountIdColumnIndex)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = cursor.getString(accountIdColumnIndex);
          }
          _item.accountId = _tmpAccountId;
          final String _tmpName;
          if (cursor.isNull(nameColumnIndex)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(nameColumnIndex);
          }
          _item.name = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (cursor.isNull(videoCloudAccountIdColumnIndex)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = cursor.getString(videoCloudAccountIdColumnIndex);
          }
          _item.cloudAccountId = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (cursor.isNull(videoCloudPolicyKeyColumnIndex)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = cursor.getString(videoCloudPolicyKeyColumnIndex);
          }
          _item.cloudPolicyKey = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (cursor.isNull(imageUrlColumnIndex)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = cursor.getString(imageUrlColumnIndex);
          }
          _item.imageUrl = _tmpImageUrl;
          final int _tmp;
          _tmp = cursor.getInt(isMovieColumnIndex);
          // A stored 0 reads as false and any other value as true.
          _item.isMovie = _tmp != 0;
          // downloadState fills status, so every returned entity's status equals the downloadState
          // argument.
          _item.status = cursor.getInt(downloadStateColumnIndex);
          _item.requestTime = cursor.getLong(createdColumnIndex);
          final String _tmpRating;
          if (cursor.isNull(ratingColumnIndex)) {
            _tmpRating = null;
          } else {
            _tmpRating = cursor.getString(ratingColumnIndex);
          }
          _item.rating = _tmpRating;
          _item.durationMinutes = cursor.getInt(durationMinutesColumnIndex);
          _item.numMinutesRemaining = cursor.getInt(numMinutesRemainingColumnIndex);
          final String _tmpDescription;
          if (cursor.isNull(descriptionColumnIndex)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(descriptionColumnIndex);
          }
          _item.description = _tmpDescription;
          final String _tmpDownloadId;
          if (cursor.isNull(downloadIdColumnIndex)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = cursor.getString(downloadIdColumnIndex);
          }
          _item.downloadId = _tmpDownloadId;
          // This mapping matches getAllByProfileId line for line; a change to one copy must be
          // made in all five finders.
          _item.sizeBytes = cursor.getLong(downloadSizeColumnIndex);
          _item.seasonNumber = cursor.getInt(seasonNumberColumnIndex);
          _item.episodeNumber = cursor.getInt(episodeNumberColumnIndex);
          _item.expiryTime = cursor.getLong(rentalExpirationDateColumnIndex);
          _item.playDuration = cursor.getLong(playDurationColumnIndex);
          _item.progress = cursor.getDouble(progressColumnIndex);
          final int _tmp_1;
          _tmp_1 = cursor.getInt(isDeletedColumnIndex);
          _item.isDeleted = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(allowMobileDataColumnIndex);
          _item.allowMobileData = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (cursor.isNull(offlineExtrasColumnIndex)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = cursor.getString(offlineExtrasColumnIndex);
          }
          _item.extras = _tmpOfflineExtras;
          final String _tmp_3;
          if (cursor.isNull(offlineImageMapColumnIndex)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getString(offlineImageMapColumnIndex);
          }
          // The image map text goes through StringMapConverter.a, including when the column is
          // NULL and _tmp_3 is null.
          _item.offlineImageMap = StringMapConverter.a(_tmp_3);
          result.add(_item);
        }
        // Committed only after all rows are mapped; an exception while reading rolls the
        // transaction back.
        database.setTransactionSuccessful();
        return result;
      } finally {
        cursor.close();
        statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns rows whose downloadState is any of the given values and whose account_id matches
   * accountId under LIKE. The SQL is built on each call because the IN list needs one placeholder
   * per array element. A null array throws NullPointerException when its length is read. Duplicate
   * values only add redundant placeholders; a matching row still appears once.
   */
  @Override
  public List<CatalogResult> findByDownloadStates(int[] downloadStates, String accountId) {
    // The query text is assembled here rather than fixed, since its placeholder count depends on
    // the input.
    StringBuilder stringBuilder = new StringBuilder("SELECT * FROM OfflineDownloadInfo WHERE downloadState IN(");
    final int _inputSize = downloadStates.length;
    // The text appendPlaceholders leaves inside IN( ) must hold exactly _inputSize placeholders, or the
    // bind indexes below will not line up.
    StringUtil.appendPlaceholders(stringBuilder, _inputSize);
    // The account placeholder follows the IN list, so its index is one past the last state; for
    // downloadStates {1, 4, 7} the SQL becomes ...IN(?,?,?) AND account_id LIKE ? with four
    // placeholders.
    stringBuilder.append(") AND account_id LIKE ").append("?");
    final String _sql = stringBuilder.toString();
    // One slot per state plus one for accountId; with three states _argCount is 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // States are bound in array order to slots 1 through _inputSize.
    for (int _item : downloadStates) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Setting the index to 1 + _inputSize puts accountId in the last slot; with an empty array
    // that is slot 1.
    _argIndex = 1 + _inputSize;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    // Execution follows the same assert, transaction, cursor and release sequence as the other
    // finders.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, false);
      try {
        // Same by-name column lookup as the other finders; a missing column throws before any row
        // is read.
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineImageMap");
        // Presized to the cursor's row count; no matches give an empty list.
        final List<CatalogResult> _result = new ArrayList<CatalogResult>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CatalogResult _item_1;
          _item_1 = new CatalogResult();
          final String _tmpContentId;
          // SQL NULL in a string column stays null in the entity.
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _item_1.contentId = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _item_1.videoId = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _item_1.profileId = _tmpProfileId;
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _item_1.accountId = _tmpAccountId;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.name = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _item_1.cloudAccountId = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _item_1.cloudPolicyKey = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _item_1.imageUrl = _tmpImageUrl;
          final int _tmp;
          // isMovie is true for any nonzero stored value.
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _item_1.isMovie = _tmp != 0;
          // downloadState fills status, which will be one of the requested states; created fills
          // requestTime.
          _item_1.status = _cursor.getInt(_cursorIndexOfDownloadState);
          _item_1.requestTime = _cursor.getLong(_cursorIndexOfCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _item_1.rating = _tmpRating;
          _item_1.durationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _item_1.numMinutesRemaining = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item_1.description = _tmpDescription;
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _item_1.downloadId = _tmpDownloadId;
          // downloadSize and rentalExpirationDate become sizeBytes and expiryTime.
          _item_1.sizeBytes = _cursor.getLong(_cursorIndexOfDownloadSize);
          _item_1.seasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _item_1.episodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _item_1.expiryTime = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _item_1.playDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
          _item_1.progress = _cursor.getDouble(_cursorIndexOfProgress);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _item_1.isDeleted = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _item_1.allowMobileData = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _item_1.extras = _tmpOfflineExtras;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          // The stored map text, possibly null, is converted by StringMapConverter.a before being
          // set on the entity.
          _item_1.offlineImageMap = StringMapConverter.a(_tmp_3);
          _result.add(_item_1);
        }
        // Marked successful only once every row has been mapped.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the first row whose videoCloudAssetId and account_id both match under LIKE, or null
   * when none does. With no ORDER BY, which row LIMIT 1 keeps when several match is not fixed. The
   * argument is compared with the videoCloudAssetId column, which the insertion adapter fills from
   * the entity's videoId field.
   */
  @Override
  public CatalogResult findByVideoCloudAssetId(String videoCloudAssetId, String accountId) {
    // LIMIT 1 caps the cursor at one row, so only moveToFirst is needed below instead of a loop.
    final String _sql = "SELECT * FROM OfflineDownloadInfo WHERE videoCloudAssetId LIKE ? AND account_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null asset id or account id binds NULL, the LIKE test fails for every row, and the method
    // returns null.
    if (videoCloudAssetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoCloudAssetId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    // Same assert and transaction as the list finders, even though at most one row is read.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, false);
      try {
        // By-name lookup as in the other finders; all 26 positions are resolved even though only
        // one row can follow.
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineImageMap");
        final CatalogResult _result;
        // moveToFirst returns false on an empty cursor, which is the only path that leaves _result
        // null.
        if (_cursor.moveToFirst()) {
          // The single CatalogResult is filled field by field with the same mapping as the list
          // finders.
          _result = new CatalogResult();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _result.contentId = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _result.videoId = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _result.profileId = _tmpProfileId;
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _result.accountId = _tmpAccountId;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.name = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _result.cloudAccountId = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _result.cloudPolicyKey = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _result.imageUrl = _tmpImageUrl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          // A stored 0 reads as false, any other value as true.
          _result.isMovie = _tmp != 0;
          // downloadState fills status and created fills requestTime.
          _result.status = _cursor.getInt(_cursorIndexOfDownloadState);
          _result.requestTime = _cursor.getLong(_cursorIndexOfCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _result.rating = _tmpRating;
          _result.durationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _result.numMinutesRemaining = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.description = _tmpDescription;
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _result.downloadId = _tmpDownloadId;
          // downloadSize and rentalExpirationDate become sizeBytes and expiryTime.
          _result.sizeBytes = _cursor.getLong(_cursorIndexOfDownloadSize);
          _result.seasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _result.episodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _result.expiryTime = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _result.playDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
          _result.progress = _cursor.getDouble(_cursorIndexOfProgress);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _result.isDeleted = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _result.allowMobileData = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _result.extras = _tmpOfflineExtras;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          // The image map text, possibly null, goes through StringMapConverter.a.
          _result.offlineImageMap = StringMapConverter.a(_tmp_3);
        } else {
          // No match is a normal outcome: the transaction is still marked successful and null is
          // returned.
          _result = null;
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Looks up a row by contentId within an account, returning it or null; contentId is also the key
   * the deletion adapter deletes by. Because the match uses LIKE, a contentId containing % or _
   * can match other ids, and ASCII letters compare without regard to case.
   */
  @Override
  public CatalogResult findByContentId(String contentId, String accountId) {
    // LIMIT 1 keeps at most one row; with no ORDER BY, which of several LIKE matches is returned
    // is not fixed.
    final String _sql = "SELECT * FROM OfflineDownloadInfo WHERE contentId LIKE ? AND account_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null contentId or accountId binds NULL, matches no row, and leads to a null result.
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    // Same assert and transaction as the other finders.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, false);
      try {
        // Resolved by name; a missing column throws before the row is read.
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineImageMap");
        final CatalogResult _result;
        // An empty cursor makes moveToFirst return false and the method return null.
        if (_cursor.moveToFirst()) {
          _result = new CatalogResult();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _result.contentId = _tmpContentId;
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _result.videoId = _tmpVideoCloudAssetId;
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _result.profileId = _tmpProfileId;
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _result.accountId = _tmpAccountId;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.name = _tmpName;
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _result.cloudAccountId = _tmpVideoCloudAccountId;
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _result.cloudPolicyKey = _tmpVideoCloudPolicyKey;
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _result.imageUrl = _tmpImageUrl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          // Any nonzero isMovie value reads as true.
          _result.isMovie = _tmp != 0;
          // downloadState fills status and created fills requestTime, as in every finder.
          _result.status = _cursor.getInt(_cursorIndexOfDownloadState);
          _result.requestTime = _cursor.getLong(_cursorIndexOfCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _result.rating = _tmpRating;
          _result.durationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _result.numMinutesRemaining = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.description = _tmpDescription;
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _result.downloadId = _tmpDownloadId;
          // downloadSize and rentalExpirationDate become sizeBytes and expiryTime.
          _result.sizeBytes = _cursor.getLong(_cursorIndexOfDownloadSize);
          _result.seasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _result.episodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _result.expiryTime = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _result.playDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
          _result.progress = _cursor.getDouble(_cursorIndexOfProgress);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _result.isDeleted = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _result.allowMobileData = _tmp_2 != 0;
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _result.extras = _tmpOfflineExtras;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          // The image map text, possibly null, goes through StringMapConverter.a.
          _result.offlineImageMap = StringMapConverter.a(_tmp_3);
        } else {
          // No matching row gives null; the transaction is still marked successful below.
          _result = null;
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Commits if success was marked, or rolls back when an exception came before
      // setTransactionSuccessful.
      database.endTransaction();
    }
  }
}
