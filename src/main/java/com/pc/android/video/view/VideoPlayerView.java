/*
 * Abstract player view that stacks a video area with a logo and loading overlay under a web layer,
 * and gates playback on shared state. The package-private fields ready, position and playCompleted
 * are left for same-package helpers to set, and this class reads ready and playCompleted.
 * startPlayback starts only when the video is ready, no exit dialog is pending and the web layer
 * is hidden. Every exit goes through saveProgressAndStop, which fills playInfo and reports to
 * playerCallback, so setPlayInfo and setPlayerCallback must come first, and setSetting must come
 * before a non-fullscreen layout.
 */
package com.pc.android.video.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pc.android.core.util.DialogUtil;
import com.pc.android.core.util.DimenUtil;
import com.pc.android.core.util.TextResources;
import com.pc.android.core.util.TimeUtil;
import com.pc.android.core.widget.DialogContentView;
import com.pc.android.video.api.PlayerSetting;
import com.pc.android.video.bean.VideoPlayInfo;
import com.pc.android.video.callback.PlayerCallback;
import com.pc.android.video.view.dialog.PlayerDialogContent;
import com.pc.android.video.view.moible.MobileWebPageView;
import com.pc.android.video.view.moible.PlayerMargins;

import java.io.IOException;

/**
 * The base player: a black video container holding the logo and loading overlay, plus a full-size
 * web layer added last so it covers the video. isMobile chooses the web layer and dialog
 * types.
 */
public abstract class VideoPlayerView extends FrameLayout {
	/**
	 * 视频的内容容器
	 */
	protected FrameLayout videoContainer;
	protected VideoView videoView;
	protected TextView titleView;

	protected Context context;
	private PlayerSetting setting;
	protected String url;

	/**
	 * Set while the exit dialog is open, so startPlayback does nothing until resumeAfterDialog or
	 * stopAndSave clears it.
	 */
	private boolean awaitingResume = false;
	boolean ready;
	int position;
	boolean playCompleted;

	/**
	 * Height in pixels for the non-fullscreen layout. 0 means fill the parent.
	 */
	private int requestedHeight = 0;
	private int gravity = Gravity.CENTER;

	protected VideoPlayInfo playInfo;
	protected PlayerCallback playerCallback;
	protected WebPageView controller;
	
	private LoadingView loadingView;

	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * initVideoView registers them.
	 */
	private MediaPlayer.OnSeekCompleteListener seekListener = new SeekCompleteListener(this);

	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	
	Handler handler = new ProgressHandler(this);

	protected abstract boolean isMobile();

	protected abstract boolean supportsPlayback();
	

	public VideoPlayerView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		initContainer();
		initVideoView();
		initLogo();
		initLoading();
		initController();
	}

	private void initContainer() {
		videoContainer = new FrameLayout(context);
		videoContainer.setBackgroundColor(Color.BLACK);
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// 40 is raw pixels, not dp. layoutFullScreen overwrites these margins.
		params.setMargins(0, 0, 0, 40);
		addView(videoContainer, params);
	}

	private void initVideoView() {
		videoView = new VideoView(context);
		videoView.setBackgroundColor(Color.TRANSPARENT);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnCompletionListener(completionListener);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		videoContainer.addView(videoView, params);
		videoView.setOnTouchListener(new TouchListener(this));
	}

	private void initLogo() {
		ImageView logo = createLogoView("video/logo3.png");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtil.dpToPx(getContext(), 50), DimenUtil.dpToPx(getContext(), 22));
		params.leftMargin = DimenUtil.dpToPx(getContext(), 20);
		params.topMargin = DimenUtil.dpToPx(getContext(), 10);
		videoContainer.addView(logo, params);
	}

	private void initLoading() {
		loadingView = new LoadingView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		videoContainer.addView(loadingView, params);
	}

	private void initController() {
		// isMobile is called during construction, before subclass constructor bodies run, so its
		// answer must not depend on subclass fields. The web layer is added last, so it draws over
		// the video, and it starts hidden.
		controller = isMobile() ? new MobileWebPageView(context) : new WebPageView(context);
		controller.setVisibility(View.GONE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(controller, params);
		controller.setListener(new ControllerCallback(this));
	}

	
	void startProgressTicker() {
		// Each call starts a separate thread running ProgressTicker.
		new Thread(new ProgressTicker(this)).start();
	}


	int getRemainingSeconds() {
		// Milliseconds are truncated to whole seconds: a duration of 125000 and a position of 4500
		// give 120500 / 1000 = 120.
		return (getDuration() - getCurrentPosition()) / 1000;
	}



	protected ImageView createLogoView(String assetsPath) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			// If the asset cannot be opened, the view is returned with no image.
			imageView.setImageBitmap(BitmapFactory.decodeStream(getContext().getAssets().open(assetsPath)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageView;
	}

	
	protected void onPlayStart() {}
	
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
	public void setSetting(PlayerSetting setting) {
		this.setting = setting;
	}
	
	public void setPlayInfo(VideoPlayInfo playInfo) {
		this.playInfo = playInfo;
	}
	
	public void setPlayerCallback(PlayerCallback playerCallback) {
		this.playerCallback = playerCallback;
	}

	/**
	 * 显示网页层并加载当前的url
	 * @param reason 退出原因
	 */
	public void showWebPage(PlayerExitReason reason) {
		// Making the web layer visible also blocks startPlayback until hideControllerAndResume
		// hides it again.
		controller.setVisibility(View.VISIBLE);
		controller.loadPage(url, reason);
	}
	
	/**
	 * Shows the video's page as the end screen; with no page the play ends at once.
	 */
	public void showEndScreen(PlayerExitReason reason) {
		// An empty or null url ends play at once instead of showing an empty page.
		if (android.text.TextUtils.isEmpty(url)) {
			saveProgressAndStop();
		} else {
			showWebPage(reason);
		}
	}

	/**
	 * 播放器的窗口布局整体需要调整一下
	 * @param fullscreen 是否是全屏的标志
	 */
	public void layoutFullScreen(boolean fullscreen){
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
		if (fullscreen) {
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			params.height = FrameLayout.LayoutParams.MATCH_PARENT;
			params.setMargins(0, 0, 0, 0);
		} else {
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			// Outside fullscreen, a requestedHeight of 600 gives a 600 px tall area, and 0 keeps
			// it filling the parent. The margins come from the setting, which must already be set.
			params.height = requestedHeight != 0 ? requestedHeight : FrameLayout.LayoutParams.MATCH_PARENT;
			PlayerMargins m = setting.getPlayerMargins();
			params.setMargins(m.left, m.top, m.right, m.bottom);
		}
		// The gravity from setGravity applies in both modes.
		params.gravity = gravity;
		videoContainer.setLayoutParams(params);
	}

	protected int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public void setRequestedHeight(int height) {
		this.requestedHeight = height;
	}

	protected void showTitle(String title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * 给控件设置加载的进度
	 * @param progress
	 */
	public void setLoadingProgress(int progress) {
		loadingView.setProgress(progress);
	}

	public void setVideoPath(String url) {
		videoView.setVideoPath(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void showExitDialog() {
		// Pauses and raises the flag before the dialog so nothing restarts playback underneath it.
		pausePlayback();
		awaitingResume = true;
		// The prompt depends on playCompleted and the dialog content style on isMobile.
		// ExitDialogListener handles the button that ends play.
		String prompt = !playCompleted ? TextResources.getExitPrompt(context) : TextResources.getCompletedPrompt(context);
		DialogUtil.show(context, prompt, isMobile() ? new DialogContentView(context) : new PlayerDialogContent(context),
				new LoadCallback(this), new ExitDialogListener(this));
	}

	protected void resumeAfterDialog() {
		// The flag must be cleared first, because startPlayback refuses to run while it is set.
		awaitingResume = false;
		startPlayback();
	}

	protected void stopAndSave() {
		awaitingResume = false;
		saveProgressAndStop();
	}
	
	public abstract boolean handleBack();

	public void pauseIfPlaying() {
		if (videoView.isPlaying()) videoView.pause();
	}

	protected void saveProgressAndStop() {
		// Status is in seconds. After completion it is the full duration, so 125000 ms gives 125.
		// Otherwise it is the current position, and only then is the end time stamped.
		playInfo.setStatus(playCompleted ? getDuration() / 1000 : getCurrentPosition() / 1000);
		if (!playCompleted) {
			playInfo.setEndTime(TimeUtil.currentSeconds());
		}
		// Status was read and the callback runs before stopPlayback, while the player still
		// reports its position and duration.
		playerCallback.onPlayFinished(this.playCompleted, this.playInfo);
		videoView.stopPlayback();
	}

	public void startPlayback() {
		// All three gates must pass. For example, a prepared video with the web layer still
		// visible stays paused.
		if (ready && !awaitingResume && controller.getVisibility() == GONE) {
			videoView.start();
			startProgressTicker();
		}
	}

	public void pausePlayback() {
		// Pauses without checking, unlike pauseIfPlaying, which asks isPlaying first.
		if (videoView != null) videoView.pause();
	}

	void hideControllerAndResume() {
		// Hiding the layer must come before startPlayback, whose check requires the controller to
		// be GONE.
		controller.onModeChanged(false);
		controller.stopLoading();
		controller.setVisibility(GONE);
		startPlayback();
	}

	public int getDuration() {
		return videoView.getDuration();
	}
	
	public void showLoading(){
		// LoadingView's visibility override starts its animation here, and hideLoading stops it.
		loadingView.setVisibility(VISIBLE);
	}
	
	public void hideLoading(){
		loadingView.setVisibility(GONE);
	}
	
}
