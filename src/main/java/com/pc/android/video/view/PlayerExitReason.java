/*
 * Why playback ended: passed to loadPage and returned through onExit.
 */
package com.pc.android.video.view;

public enum PlayerExitReason {
	/**
	 * 视频播放完成退出
	 */
	VIDEO_PLAY_COMPLETED,
	/**
	 * 点击了关闭按钮退出
	 */
	CLICK_CLOSE_BUTTON,
	/**
	 * 点击了详细信息退出
	 */
	CLICK_DETAIL_BUTTON;
}
