/*
 * Mutable record of one video playback: video id, user, network type, timing values, counters,
 * result code and log type. Every field has a plain getter and setter, and no method checks or
 * derives a value. VideoDownloadTask fills the id, user, network type, timestamp and log type when
 * it is constructed, hands the same object to the player view, and later stores records through
 * PlayDatabase.
 */
package com.pc.android.video.bean;

/**
 * 类VideoPlayInfo.java的实现描述：视频播放信息
 * 
 */

public class VideoPlayInfo {

	private int id; // 视频ID
	private String userId; // 用户编号
	/**
	 * Holds NetworkUtil.getNetworkType for the context at the time the download task was built.
	 */
	private int networkType;
	/**
	 * Set to the task's start time, taken from TimeUtil.now when the record is filled.
	 */
	private long timestamp;
	private int playDuration;// 实际播放时长
	private int status;
	private int retryCount; // 重连次数
	private long startTime; // 缓冲开始时间
	private long endTime; // 缓冲结束时间
	/**
	 * Nothing derives this from startTime and endTime; whoever measures the buffering must set it
	 * explicitly.
	 */
	private long bufferTime; // 缓冲时长
	/**
	 * Like bufferTime, this is only ever set from outside and is never computed here.
	 */
	private long totalTime; // 视频播放时长
	private int h5LoadFrequency; // 主动H5加载频率 （默认为0）
	private int closeButtonH5LoadFrequency; // 关闭按钮H5加载频率 （默认为0）
	private int clickVideoH5LoadFrequency;// 点击视频H5加载频率 （默认为0）
	private int playCount; // 播放次数
	private long lastPlayTime; // 上次播放时间
	private int resultCode;
	/**
	 * Copied from the type argument of VideoDownloadTask's constructor.
	 */
	private int logType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getNetworkType() {
		return networkType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setBufferTime(long bufferTime) {
		this.bufferTime = bufferTime;
	}

	public int getStatus() {
		return status;
	}

	public void setH5LoadFrequency(int h5LoadFrequency) {
		this.h5LoadFrequency = h5LoadFrequency;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public void setLastPlayTime(long lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public long getBufferTime() {
		return bufferTime;
	}

	public void setPlayDuration(int playDuration) {
		this.playDuration = playDuration;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setCloseButtonH5LoadFrequency(int closeButtonH5LoadFrequency) {
		this.closeButtonH5LoadFrequency = closeButtonH5LoadFrequency;
	}

	public int getH5LoadFrequency() {
		return h5LoadFrequency;
	}

	public void setClickVideoH5LoadFrequency(int clickVideoH5LoadFrequency) {
		this.clickVideoH5LoadFrequency = clickVideoH5LoadFrequency;
	}

	public int getPlayCount() {
		return playCount;
	}

	public long getLastPlayTime() {
		return lastPlayTime;
	}

	public int getResultCode() {
		return resultCode;
	}

	public int getLogType() {
		return logType;
	}

	public int getPlayDuration() {
		return playDuration;
	}

	public int getCloseButtonH5LoadFrequency() {
		return closeButtonH5LoadFrequency;
	}

	public int getClickVideoH5LoadFrequency() {
		return clickVideoH5LoadFrequency;
	}

	/**
	 * Prints only the three H5 load frequency counters, so ids, timings and codes never appear in
	 * this string.
	 */
	@Override
	public String toString() {
		return "PlayInfo [h5_load_frequency=" + h5LoadFrequency
				+ ", close_button_h5_load_frequency="
				+ closeButtonH5LoadFrequency
				+ ", click_video_h5_load_frequency=" + clickVideoH5LoadFrequency
				+ "]";
	}

}
