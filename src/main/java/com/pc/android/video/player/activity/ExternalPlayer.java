/*
 * A VideoDownloadTask that sends online videos to an outside viewer, caches all others in the
 * background, and closes the hosting Activity when play ends. The context must be an Activity,
 * because onPlayFinished casts it to finish it and, when type is 1, to set a result.
 */
package com.pc.android.video.player.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pc.android.core.storage.CacheDir;
import com.pc.android.core.util.NetworkType;
import com.pc.android.core.util.NetworkUtil;
import com.pc.android.core.util.TextResources;
import com.pc.android.core.util.ToastUtil;
import com.pc.android.core.service.PingCooService;
import com.pc.android.video.bean.VideoData;
import com.pc.android.video.bean.VideoPlayInfo;
import com.pc.android.video.manager.VideoDownloadTask;
import com.pc.android.video.view.VideoPlayerView;

import java.util.List;

public class ExternalPlayer extends VideoDownloadTask {

	public ExternalPlayer(Context context, int loadWay,
			VideoPlayerView videoPlayer, List<VideoData> videoDatas) {
		super(context, loadWay, videoPlayer, videoDatas);
	}

	@Override
	public void onUrlLoaded(String url) {
		super.onUrlLoaded(url);
		//如果是在线播放的视频，启动外部浏览器去播放
		//其他情况启动后台缓存
		if (videoData.getPlayType() == 1){
			// Play type 1 opens the URL with ACTION_VIEW and lets the system pick an app. Any
			// other type shows the cache tip and starts the download service instead.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}else {
			ToastUtil.show(context, TextResources.getBackgroundCacheTip(context));
			startDownloadService(url);
		}
	}

	@Override
	public void onPlayFinished(boolean isFinished, VideoPlayInfo playInfo) {
		super.onPlayFinished(isFinished, playInfo);
		//加载方式为1时，将结果回传给调用页面
		if (type == 1){
			// Only type 1 returns a result: "isRefresh" carries the isFinished flag and "videoId" the
			// current video.
			Intent intent = new Intent();
			intent.putExtra("isRefresh", isFinished);
			intent.putExtra("videoId", videoData.getVideoId());
			((Activity)context).setResult(Activity.RESULT_OK, intent);
		}
		((Activity)context).finish();
	}

	@Override
	protected void playVideo() {
		// && binds before ||, so this reads: backupUrl is non-empty, and either mobile data other
		// than 2G or Wi-Fi is connected. For example, on 2G mobile with no Wi-Fi nothing is
		// downloaded.
		if (!TextUtils.isEmpty(backupUrl) && (NetworkUtil.isMobileConnected(context)
				&& NetworkUtil.getNetworkType(context) != NetworkType.NET_2G || NetworkUtil.isWifiConnected(context))){
        	PingCooService.getInstance(context).setSavePath(CacheDir.get(context).getAbsolutePath());
			PingCooService.getInstance(context).download(backupUrl);
		}
	}
	
}
