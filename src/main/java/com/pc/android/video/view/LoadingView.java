/*
 * A vertical, centered loading indicator: an animated two-frame logo above a text label that can
 * show a percentage. It starts hidden, and its visibility drives the animation, so showing it
 * starts the logo loop and hiding it with GONE stops it.
 */
package com.pc.android.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.core.util.ImageUtil;

import java.io.IOException;

public class LoadingView extends LinearLayout{
	private String label = "Loading";
	private ImageView iconView;
	private TextView textView;
	private AnimationDrawable animation;
	private Context context;
	
	public LoadingView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// This runs before initFrames, so animation is still null here. The null check in
		// stopAnimation lets this call pass without touching an animation.
		setVisibility(GONE);
		initIcon();
		initText();
		initFrames();
	}
	
	
	private void startAnimation(){
		if (animation != null && !animation.isRunning()){
			animation.start();
		}
	}
	
	private void stopAnimation(){
		if (animation != null && animation.isRunning()){
			animation.stop();
		}
	}
	
	private void initIcon(){
		iconView = new ImageView(context);
		LayoutParams params = new LayoutParams(DimenUtil.dpToPx(context, 71), DimenUtil.dpToPx(context, 43));
		addView(iconView, params);
	}
	
	private void initText(){
		textView = new TextView(context);
		textView.setText(label);
		textView.setTextColor(Color.GRAY);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(DimenUtil.dpToPx(context, 4), 0, 0, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DimenUtil.dpToPx(context, 2);
		params.gravity = Gravity.CENTER;
		addView(textView, params);
	}
	
	private void initFrames(){
		animation = new AnimationDrawable();
		try {
			// The frames loop as logo1 for 1180 ms, then logo2 for 200 ms, a 1380 ms cycle. If
			// either asset fails to open, the drawable is never set as the icon background.
			animation.addFrame(ImageUtil.decodeDrawable(context.getAssets().open("video/logo1.png")), 1180);
			animation.addFrame(ImageUtil.decodeDrawable(context.getAssets().open("video/logo2.png")), 200);
			animation.setOneShot(false);
			iconView.setBackgroundDrawable(animation);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setProgress(int progress){
		// The fixed label is rebuilt each time, so progress 42 shows Loading:42% instead of adding
		// to the earlier text.
		textView.setText(label + ":" + progress + "%");
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Only GONE stops the animation. VISIBLE and INVISIBLE both start it.
		if (visibility == GONE){
			stopAnimation();
		}else {
			startAnimation();
		}
	}
	
}
