/*
 * Builds request tasks by passing three parts to TaskChain.combine in this order: an init task, an
 * optional config task, and the task that fetches a video list or syncs records. The config slot
 * is filled only while StatsCache reports no records, and is null otherwise. The three list
 * builders differ only in the final task and its album or keyword settings.
 */
package com.pc.android.video.request;

import android.content.Context;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.request.TaskChain;
import com.pc.android.core.task.Task;
import com.pc.android.video.bean.VideoPlayInfo;
import com.pc.android.video.cache.StatsCache;
import com.pc.android.video.task.AlbumVideoTask;
import com.pc.android.video.task.ConfigTask;
import com.pc.android.video.task.DefaultVideoTask;
import com.pc.android.video.task.KeywordVideoTask;
import com.pc.android.video.task.RecordSyncTask;

import java.util.List;

/**
 * 播放数据请求工厂类
 */
public class VideoRequestFactory {

	/**
	 * 构建指定视频专辑ID的请求任务
	 * 
	 * @param context
	 * @param albumId
	 * @param callback
	 * @return
	 */
	public static Task buildVideoTask(Context context, int albumId, RequestCallback callback) {
		return TaskChain.combine(
				TaskChain.createInitTask(context, callback),
				buildOptionalTask(context, callback),
				new AlbumVideoTask(context, callback).setAlbumId(albumId));
	}

	/**
	 * 构建关键字搜索任务
	 * 
	 * @param context
	 * @param albumId
	 * @param keyword
	 * @param callback
	 * @return
	 */
	public static Task buildKeywordVideoTask(Context context, int albumId, String keyword, RequestCallback callback) {
		return TaskChain.combine(
				TaskChain.createInitTask(context, callback),
				buildOptionalTask(context, callback),
				new KeywordVideoTask(context, callback).setAlbumId(albumId).setKeyword(keyword));
	}
	
	/**
	 * 构建默认的请求任务
	 * 
	 * @param context
	 * @param callback
	 * @return
	 */
	public static Task buildDefaultVideoTask(Context context, RequestCallback callback) {
		return TaskChain.combine(
				TaskChain.createInitTask(context, callback),
				buildOptionalTask(context, callback),
				new DefaultVideoTask(context, callback));
	}
	
	
	/**
	 * Uploads stored play records. The optional slot is always null here, and both the init and
	 * sync tasks are built with a null callback.
	 */
	public static Task buildRecordSyncTask(Context context, List<VideoPlayInfo> records) {
		return TaskChain.combine(
				TaskChain.createInitTask(context, null),
				null,
				new RecordSyncTask(context, null).setRecords(records));
	}

	/**
	 * 构建可选的任务，统计缓存中没有记录时才需要
	 * @param context
	 * @param callback
	 * @return
	 */
	private static Task buildOptionalTask(Context context, RequestCallback callback) {
		// Returns null once StatsCache has records, which skips the config request. Callers pass
		// the result straight into the middle slot of combine.
		return !StatsCache.hasRecords() ? new ConfigTask(context, callback) : null;
	}

}
