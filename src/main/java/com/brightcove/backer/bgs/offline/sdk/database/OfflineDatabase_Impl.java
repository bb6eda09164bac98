/*
 * Implements the Room database for offline profiles and download records. It creates and validates
 * a two-table SQLite schema, turns on foreign keys each time a connection opens, and lazily builds
 * one instance of each DAO. Room calls createOpenHelper and createInvalidationTracker while the
 * database is built. The open helper's delegate then creates the tables in a new file, checks the
 * stored schema against the expected TableInfo, and forwards open events to registered callbacks.
 * Each DAO is given this database, so DAO queries share its connection, transactions and
 * invalidation tracker.
 */
package com.brightcove.backer.bgs.offline.sdk.database;

import app.offline.DownloadStore;
import app.offline.OfflineDownloadDaoImpl;
import offline.ProfileDao;
import offline.ProfileDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class OfflineDatabase_Impl extends OfflineDatabase {
   /**
    * These cached DAOs stay null until first requested. They are volatile so that a thread reading
    * a non-null value on the unlocked fast path also sees the fully built object.
    */
   public volatile ProfileDaoImpl profileDao;
   public volatile OfflineDownloadDaoImpl downloadInfoDao;

   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // The tracked table names must match the tables created below. There are no shadow tables or
      // views, so both maps are empty.
      return new InvalidationTracker((RoomDatabase)this, shadowTablesMap, viewTables, "OfflineProfile", "OfflineDownloadInfo");
   }

   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Schema version 13 goes to Room. The first hash passed after the delegate must equal the
      // identity hash written into room_master_table.
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, (RoomOpenHelper.Delegate)(new RoomOpenHelper.Delegate(13) {
         public void createAllTables(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineProfile` (`id` TEXT NOT NULL, `name` TEXT, `accountId` TEXT, PRIMARY KEY(`id`))");
            // Each download row is keyed by contentId and points to a profile through profile_id.
            // With NO ACTION and foreign keys enforced, deleting a profile that rows still
            // reference fails instead of cascading.
            db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineDownloadInfo` (`contentId` TEXT NOT NULL, `videoCloudAssetId` TEXT, `profile_id` TEXT, `account_id` TEXT, `name` TEXT, `videoCloudAccountId` TEXT, `videoCloudPolicyKey` TEXT, `imageUrl` TEXT, `isMovie` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `created` INTEGER NOT NULL, `rating` TEXT, `durationMinutes` INTEGER NOT NULL, `numMinutesRemaining` INTEGER NOT NULL, `description` TEXT, `downloadId` TEXT, `downloadSize` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `rentalExpirationDate` INTEGER NOT NULL, `playDuration` INTEGER NOT NULL, `progress` REAL NOT NULL, `isDeleted` INTEGER NOT NULL, `allowMobileData` INTEGER NOT NULL, `offlineExtras` TEXT, `offlineImageMap` TEXT, PRIMARY KEY(`contentId`), FOREIGN KEY(`profile_id`) REFERENCES `OfflineProfile`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
            // This index must match the one expected in onValidateSchema, or validation fails.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_OfflineDownloadInfo_profile_id` ON `OfflineDownloadInfo` (`profile_id`)");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps a single row with id 42, so the stored hash always matches
            // this schema after creation.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3dc159d2cd393c84fb16cc6c89b088db')");
         }

         public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `OfflineProfile`");
            db.execSQL("DROP TABLE IF EXISTS `OfflineDownloadInfo`");
            if (OfflineDatabase_Impl.this.mCallbacks != null) {
               int i = 0;

               for(int size = OfflineDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                  // Registered callbacks are only checked for null here, so a null entry throws
                  // NullPointerException.
                  Objects.requireNonNull((Callback)OfflineDatabase_Impl.this.mCallbacks.get(i));
               }
            }

         }

         public void onCreate(SupportSQLiteDatabase db) {
            if (OfflineDatabase_Impl.this.mCallbacks != null) {
               int i = 0;

               for(int size = OfflineDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                  Objects.requireNonNull((Callback)OfflineDatabase_Impl.this.mCallbacks.get(i));
               }
            }

         }

         public void onOpen(SupportSQLiteDatabase db) {
            // The connection is stored first so that the tracker setup and callbacks that follow
            // work on a live database.
            OfflineDatabase_Impl.this.mDatabase = db;
            db.execSQL("PRAGMA foreign_keys = ON");
            OfflineDatabase_Impl.this.internalInitInvalidationTracker(db);
            if (OfflineDatabase_Impl.this.mCallbacks != null) {
               int i = 0;

               for(int size = OfflineDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                  ((Callback)OfflineDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
               }
            }

         }

         public void onPreMigrate(SupportSQLiteDatabase db) {
            // Room drops its FTS sync triggers before migrating; the tables created above include
            // no FTS table.
            DBUtil.dropFtsSyncTriggers(db);
         }

         public void e() {
         }

         // OfflineProfile is checked first and the method returns at the first mismatch, so a bad
         // profile table hides any difference in OfflineDownloadInfo. The message shows the
         // expected and the found TableInfo.
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            HashMap columns = new HashMap(3);
            // The arguments are the name, declared type, not-null flag, primary key position (1
            // for the single key column, 0 otherwise) and default value, here none.
            columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, (String)null, 1));
            columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, (String)null, 1));
            columns.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, (String)null, 1));
            HashSet foreignKeys = new HashSet(0);
            HashSet indices = new HashSet(0);
            TableInfo expected = new TableInfo("OfflineProfile", columns, foreignKeys, indices);
            TableInfo existing = TableInfo.read(db, "OfflineProfile");
            // TableInfo equality covers columns, foreign keys and indices, so a changed
            // nullability or index on the device fails validation.
            if (!expected.equals(existing)) {
               return new RoomOpenHelper.ValidationResult(false, "OfflineProfile(com.brightcove.backer.bgs.offline.sdk.database.OfflineProfile).\n Expected:\n" + expected + "\n Found:\n" + existing);
            } else {
               columns = new HashMap(26);
               columns.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1, (String)null, 1));
               columns.put("videoCloudAssetId", new TableInfo.Column("videoCloudAssetId", "TEXT", false, 0, (String)null, 1));
               columns.put("profile_id", new TableInfo.Column("profile_id", "TEXT", false, 0, (String)null, 1));
               columns.put("account_id", new TableInfo.Column("account_id", "TEXT", false, 0, (String)null, 1));
               columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, (String)null, 1));
               columns.put("videoCloudAccountId", new TableInfo.Column("videoCloudAccountId", "TEXT", false, 0, (String)null, 1));
               columns.put("videoCloudPolicyKey", new TableInfo.Column("videoCloudPolicyKey", "TEXT", false, 0, (String)null, 1));
               columns.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, (String)null, 1));
               columns.put("isMovie", new TableInfo.Column("isMovie", "INTEGER", true, 0, (String)null, 1));
               columns.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, (String)null, 1));
               columns.put("created", new TableInfo.Column("created", "INTEGER", true, 0, (String)null, 1));
               columns.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, (String)null, 1));
               columns.put("durationMinutes", new TableInfo.Column("durationMinutes", "INTEGER", true, 0, (String)null, 1));
               columns.put("numMinutesRemaining", new TableInfo.Column("numMinutesRemaining", "INTEGER", true, 0, (String)null, 1));
               columns.put("description", new TableInfo.Column("description", "TEXT", false, 0, (String)null, 1));
               columns.put("downloadId", new TableInfo.Column("downloadId", "TEXT", false, 0, (String)null, 1));
               columns.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", true, 0, (String)null, 1));
               columns.put("seasonNumber", new TableInfo.Column("seasonNumber", "INTEGER", true, 0, (String)null, 1));
               columns.put("episodeNumber", new TableInfo.Column("episodeNumber", "INTEGER", true, 0, (String)null, 1));
               columns.put("rentalExpirationDate", new TableInfo.Column("rentalExpirationDate", "INTEGER", true, 0, (String)null, 1));
               columns.put("playDuration", new TableInfo.Column("playDuration", "INTEGER", true, 0, (String)null, 1));
               columns.put("progress", new TableInfo.Column("progress", "REAL", true, 0, (String)null, 1));
               columns.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, (String)null, 1));
               columns.put("allowMobileData", new TableInfo.Column("allowMobileData", "INTEGER", true, 0, (String)null, 1));
               columns.put("offlineExtras", new TableInfo.Column("offlineExtras", "TEXT", false, 0, (String)null, 1));
               columns.put("offlineImageMap", new TableInfo.Column("offlineImageMap", "TEXT", false, 0, (String)null, 1));
               foreignKeys = new HashSet(1);
               // The arguments are the referenced table, then NO ACTION for delete and for update,
               // then the local and the referenced column lists. This mirrors the CREATE TABLE
               // clause.
               foreignKeys.add(new TableInfo.ForeignKey("OfflineProfile", "NO ACTION", "NO ACTION", Arrays.asList("profile_id"), Arrays.asList("id")));
               indices = new HashSet(1);
               indices.add(new TableInfo.Index("index_OfflineDownloadInfo_profile_id", false, Arrays.asList("profile_id"), Arrays.asList("ASC")));
               expected = new TableInfo("OfflineDownloadInfo", columns, foreignKeys, indices);
               existing = TableInfo.read(db, "OfflineDownloadInfo");
               if (!expected.equals(existing)) {
                  return new RoomOpenHelper.ValidationResult(false, "OfflineDownloadInfo(com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo).\n Expected:\n" + expected + "\n Found:\n" + existing);
               } else {
                  return new RoomOpenHelper.ValidationResult(true, (String)null);
               }
            }
         }
      }), "3dc159d2cd393c84fb16cc6c89b088db", "1f702771660babc611cf44f21a04800e");
      // The RoomOpenHelper is passed as the SQLite callback, so its delegate receives create,
      // upgrade and open events for the configured file name.
      SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.Companion.builder(configuration.context).name(configuration.name).callback((SupportSQLiteOpenHelper.Callback)openHelper).build();
      SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(helperConfig);
      return helper;
   }

   public final void clearAllTables() {
      super.assertNotMainThread();
      // The database is opened before the transaction starts, so any open or validation failure
      // surfaces here.
      SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         // Deferring foreign key checks to commit lets the deletes run in any order; with both
         // tables empty at commit, no reference is left dangling.
         db.execSQL("PRAGMA defer_foreign_keys = TRUE");
         db.execSQL("DELETE FROM `OfflineDownloadInfo`");
         db.execSQL("DELETE FROM `OfflineProfile`");
         super.setTransactionSuccessful();
      } finally {
         // If a delete throws, setTransactionSuccessful is skipped and ending the transaction
         // rolls both deletes back.
         super.endTransaction();
      }
   }

   public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      return Arrays.asList(new Migration[0]);
   }

   public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   /**
    * Both DAOs map to empty lists, so neither requires a type converter when the database is
    * built.
    */
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap converters = new HashMap();
      converters.put(ProfileDao.class, Collections.emptyList());
      converters.put(DownloadStore.class, Collections.emptyList());
      return converters;
   }

   public final DownloadStore getDownloadInfoDao() {
      if (this.downloadInfoDao != null) {
         return this.downloadInfoDao;
      } else {
         // This is double-checked locking: the second null check under the lock makes two racing
         // first calls create only one OfflineDownloadDaoImpl.
         synchronized(this) {
            if (this.downloadInfoDao == null) {
               this.downloadInfoDao = new OfflineDownloadDaoImpl(this);
            }

            return this.downloadInfoDao;
         }
      }
   }

   /**
    * The profile DAO uses the same lazy, double-checked creation as getDownloadInfoDao.
    */
   public final ProfileDao getProfileDao() {
      if (this.profileDao != null) {
         return this.profileDao;
      } else {
         synchronized(this) {
            if (this.profileDao == null) {
               this.profileDao = new ProfileDaoImpl(this);
            }

            return this.profileDao;
         }
      }
   }
}
