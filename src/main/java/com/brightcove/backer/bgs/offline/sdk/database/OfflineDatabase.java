/*
 * Declares the Room database with two DAO accessors, for profiles and download records, which
 * OfflineDatabase_Impl implements.
 */
package com.brightcove.backer.bgs.offline.sdk.database;

import app.offline.DownloadStore;
import offline.ProfileDao;

import androidx.room.RoomDatabase;

public abstract class OfflineDatabase extends RoomDatabase {

    public abstract ProfileDao getProfileDao();

    public abstract DownloadStore getDownloadInfoDao();
	
}
