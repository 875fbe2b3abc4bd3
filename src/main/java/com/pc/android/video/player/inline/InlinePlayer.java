/*
 * A VideoDownloadTask that always caches the loaded URL in the background after showing a tip, and
 * finishes the hosting Activity when play ends, so the context must be an Activity.
 */
package com.pc.android.video.player.inline;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pc.android.core.storage.CacheDir;
import com.pc.android.core.util.NetworkType;
import com.pc.android.core.util.NetworkUtil;
import com.pc.android.core.util.StorageUtil;
import com.pc.android.core.util.TextResources;
import com.pc.android.core.util.ToastUtil;
import com.pc.android.core.service.PingCooService;
import com.pc.android.video.bean.VideoData;
import com.pc.android.video.bean.VideoPlayInfo;
import com.pc.android.video.manager.VideoDownloadTask;
import com.pc.android.video.view.VideoPlayerView;

import java.util.List;

public class InlinePlayer extends VideoDownloadTask {

	public InlinePlayer(Context context, int loadWay,
			VideoPlayerView videoPlayer, List<VideoData> videoDatas) {
		super(context, loadWay, videoPlayer, videoDatas);
	}

	@Override
	public void onUrlLoaded(String url) {
		super.onUrlLoaded(url);
		ToastUtil.show(context, TextResources.getBackgroundCacheTip(context));
		startDownloadService(url);
	}

	@Override
	public void onPlayFinished(boolean isFinished, VideoPlayInfo playInfo) {
		super.onPlayFinished(isFinished, playInfo);
		((Activity)context).finish();
	}

	@Override
	protected void playVideo() {
		// Since && binds before ||, this needs backupUrl non-empty, StorageUtil.isAvailable()
		// true, and either non-2G mobile data or Wi-Fi. For example, storage available but only 2G
		// mobile means no download.
		if (!TextUtils.isEmpty(backupUrl) && StorageUtil.isAvailable() && (NetworkUtil.isMobileConnected(context) && 
				NetworkUtil.getNetworkType(context) != NetworkType.NET_2G || NetworkUtil.isWifiConnected(context))){
			PingCooService.getInstance(context).setSavePath(CacheDir.get(context).getAbsolutePath());
			PingCooService.getInstance(context).download(backupUrl);
		}
	}

}
