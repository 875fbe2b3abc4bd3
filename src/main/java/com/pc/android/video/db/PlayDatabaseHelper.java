/*
 * Creates and versions the SQLite database named play, which holds a single play table whose
 * columns match PlayDatabase's mapping.
 */
package com.pc.android.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This database capture play information.
 */
public class PlayDatabaseHelper extends SQLiteOpenHelper {

	public PlayDatabaseHelper(Context context) {
		super(context, "play", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id INTEGER primary key is filled in automatically. st, the retry counter, starts at 0,
		// and lt defaults to 2.
		db.execSQL("CREATE TABLE play (_id INTEGER primary key, vi INTEGER, ts TEXT, u TEXT DEFAULT 0,"
				+ "n TEXT DEFAULT 1, ppts TEXT DEFAULT 0, prd INTEGER DEFAULT 0, bvr TEXT DEFAULT 0, bvts TEXT DEFAULT 0, qpts TEXT DEFAULT 0, "
				+ "fpts TEXT DEFAULT 0,  hlts TEXT DEFAULT 0, hlf INTEGER DEFAULT 0, cbhlf INTEGER DEFAULT 0,"
				+ "cvhlf INTEGER DEFAULT 0,rf INTEGER DEFAULT 0, dsts TEXT DEFAULT 0, dsf INTEGER DEFAULT 0, lt INTEGER DEFAULT 2,"
				+ "st INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so stored records are lost
		// rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS play");
		onCreate(db);
	}

}
