package com.pc.android.video.callback;

import com.pc.android.video.bean.VideoPlayInfo;

/**
 * VideoPlayerView calls onPlayFinished after saving progress and before stopping playback.
 */
public interface PlayerCallback {
	
	/**
	 * 取到播放的URL
	 * @param url
	 */
	public void onUrlLoaded(String url);
	
	/**
	 * 播放完后的回调
	 * @param isFinished	是否是已经播放完成了
	 * @param info	播放信息数据
	 */
	void onPlayFinished(boolean isFinished, VideoPlayInfo info);
	
	/**
	 * 按键事件
	 * @param keyCode
	 * @param action
	 * @return
	 */
	boolean onKeyEvent(final int keyCode, final int action);
}
