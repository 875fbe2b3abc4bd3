/*
 * Stores play snapshots as rows of the play table and tracks how often each has been retried.
 * insertRecord writes one VideoPlayInfo per row. queryRecords first drops rows whose st counter is
 * above the limit, then reads every remaining row. applyRecordUpdates takes results keyed by
 * timestamp, deleting rows that succeeded and bumping st on the rest. st is never mapped into
 * VideoPlayInfo, so the retry count exists only in the table. insertRecord, queryRecords and
 * applyRecordUpdates each open the database through the shared helper and close it before
 * returning.
 */
package com.pc.android.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pc.android.video.bean.VideoPlayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayDatabase {
	private PlayDatabaseHelper helper;
	protected SQLiteDatabase database;
	/**
	 * Single shared instance: getInstance creates it on the first call, and later calls ignore
	 * their context argument.
	 */
	private static PlayDatabase instance;

	private PlayDatabase(Context context) {
		if (helper == null) {
			helper = new PlayDatabaseHelper(context);
		}
	}

	/**
	 * Copies the cursor's current row into a new VideoPlayInfo column by column. The column codes
	 * must match those insertRecord writes and the helper's schema. _id and st are not read.
	 */
	private VideoPlayInfo cursorToRecord(Cursor cursor) {
		VideoPlayInfo info = new VideoPlayInfo();
		info.setId(cursor.getInt(cursor.getColumnIndex("vi")));
		info.setUserId(cursor.getString(cursor.getColumnIndex("u")));
		info.setNetworkType(cursor.getInt(cursor.getColumnIndex("n")));
		info.setTimestamp(cursor.getLong(cursor.getColumnIndex("ts")));
		info.setPlayDuration(cursor.getInt(cursor.getColumnIndex("ppts")));
		info.setStatus(cursor.getInt(cursor.getColumnIndex("prd")));
		info.setRetryCount(cursor.getInt(cursor.getColumnIndex("bvr")));
		info.setStartTime(cursor.getLong(cursor.getColumnIndex("bvts")));
		info.setEndTime(cursor.getLong(cursor.getColumnIndex("qpts")));
		info.setBufferTime(cursor.getLong(cursor.getColumnIndex("fpts")));
		info.setTotalTime(cursor.getLong(cursor.getColumnIndex("hlts")));
		info.setH5LoadFrequency(cursor.getInt(cursor.getColumnIndex("hlf")));
		info.setCloseButtonH5LoadFrequency(cursor.getInt(cursor.getColumnIndex("cbhlf")));
		info.setClickVideoH5LoadFrequency(cursor.getInt(cursor.getColumnIndex("cvhlf")));
		info.setPlayCount(cursor.getInt(cursor.getColumnIndex("rf")));
		info.setLastPlayTime(cursor.getLong(cursor.getColumnIndex("dsts")));
		info.setResultCode(cursor.getInt(cursor.getColumnIndex("dsf")));
		info.setLogType(cursor.getInt(cursor.getColumnIndex("lt")));
		return info;
	}

	public static synchronized PlayDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (PlayDatabaseHelper.class) {
				if (instance == null) {
					instance = new PlayDatabase(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 删除st字段超过最大次数的记录
	 * 
	 * @param maxTryCount
	 */
	private void deleteStaleRecords(int maxTryCount) {
		// Only counts strictly above the limit go: with maxTryCount 3, a row at st 3 stays and a
		// row at st 4 is deleted.
		database = helper.getWritableDatabase();
		String sql = "delete from play " +
				" where st>" + maxTryCount;
		database.execSQL(sql);

		database.close();
	}

	/**
	 * 根据时间从表中删除记录
	 * 
	 * @param db
	 * @param ts
	 */
	private void deleteRecordByTs(SQLiteDatabase db, long ts) {
		String sql = "delete from play " +
				" where ts=" + ts;
		db.execSQL(sql);
	}

	/**
	 * 查询记录
	 * 
	 * @return
	 */
	public List<VideoPlayInfo> queryRecords(int maxTryCount) {
		// Stale rows are purged before the read, so the returned list never holds a row with st
		// above maxTryCount. An empty table yields an empty list.
		deleteStaleRecords(maxTryCount);

		database = helper.getReadableDatabase();
		Cursor cursor = database.query("play", null, null, null, null, null, null);
		List<VideoPlayInfo> records = new ArrayList<VideoPlayInfo>();
		while (cursor.moveToNext()) {
			VideoPlayInfo item = cursorToRecord(cursor);
			records.add(item);
		}
		cursor.close();
		database.close();
		return records;
	}

	/**
	 * Runs on the caller's open database and leaves closing it to the caller. Every row sharing
	 * that timestamp is bumped.
	 */
	public void incrementStateByTs(SQLiteDatabase db, long ts) {
		String sql = "update play set st=st+1 where ts=" + ts;
		db.execSQL(sql);
	}

	/**
	 * 插入记录的快照
	 */
	public void insertRecord(VideoPlayInfo info) {
		database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("vi", info.getId());
		values.put("u", info.getUserId());
		values.put("n", info.getNetworkType());
		values.put("ts", info.getTimestamp());
		values.put("ppts", info.getPlayDuration());
		values.put("prd", info.getStatus());
		values.put("bvr", info.getRetryCount());
		values.put("bvts", info.getStartTime());
		values.put("qpts", info.getEndTime());
		values.put("fpts", info.getBufferTime());
		values.put("hlts", info.getTotalTime());
		values.put("hlf", info.getH5LoadFrequency());
		values.put("cbhlf", info.getCloseButtonH5LoadFrequency());
		values.put("cvhlf", info.getClickVideoH5LoadFrequency());
		values.put("rf", info.getPlayCount());
		values.put("dsts", info.getLastPlayTime());
		values.put("dsf", info.getResultCode());
		values.put("lt", info.getLogType());

		// st and _id are not put, so the row starts at the schema default of st 0 and gets a fresh
		// _id.
		database.insert("play", null, values);//插入一行数据
		database.close();
	}

	/**
	 * 根据提交结果更新数据库
	 * 
	 * @param results
	 */
	public void applyRecordUpdates(Map<Long, Integer> results) {
		// A result of exactly 1 deletes the rows with that timestamp. Any other value, such as 0
		// or -1, adds one to their st, so a later queryRecords can purge them. An empty map only
		// opens and closes the database.
		database = helper.getWritableDatabase();
		for (Map.Entry<Long, Integer> item : results.entrySet()) {
			long ts = item.getKey();
			int result = item.getValue();
			if (result == 1) {
				deleteRecordByTs(database, ts);
			} else {
				incrementStateByTs(database, ts);
			}
		}
		database.close();
	}

}
