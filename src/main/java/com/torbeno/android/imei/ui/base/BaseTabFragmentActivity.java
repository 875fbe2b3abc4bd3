/*
 * Activity counterpart of the tab fragment: a ViewPager of fragments driven by a TabView strip,
 * built through the support fragment manager. init restores the selected index and creates the
 * list, initLayout calls initTabs so that addTab fills the list and strip in matching order, then
 * attaches the adapter and selects the saved page. Page swipes and tab taps update each other
 * through onPageSelected and onTabChanged. Left and right header buttons finish the activity or
 * notify listeners, and the right side can show text in place of an image.
 */
package com.torbeno.android.imei.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.imei.ui.adapter.TabAdapter;
import com.torbeno.android.imei.ui.widget.TabView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabFragmentActivity extends BaseTopFragmentActivity implements
		ViewPager.OnPageChangeListener, TabView.OnTabListener {
	/**
	 * Index of the selected page, stored under "index" on save and read back in init; 0 when there
	 * is no saved state.
	 */
	private int mIndex;
	private ViewPager mVpPager;
	private TabView mTvTabHost;
	private List<BaseFragment> mFragments;
	private TextView mTvRight;
	private ImageView mIvLeft;
	private ImageView mIvRight;
	private OnTabLeftListener mTabLeftListener;
	private OnTabRightListener mTabRightListener;
	
	public OnTabLeftListener getTabLeftListener() {
		return mTabLeftListener;
	}

	public void setTabLeftListener(OnTabLeftListener mTabLeftListener) {
		this.mTabLeftListener = mTabLeftListener;
	}

	public OnTabRightListener getTabRightListener() {
		return mTabRightListener;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		if (null != savedInstanceState) {
			mIndex = savedInstanceState.getInt("index", 0);
		}

		// Must exist before initLayout runs initTabs, since addTab appends here.
		mFragments = new ArrayList<BaseFragment>();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("index", mIndex);
	}

	@Override
	protected void initLayout() {
		super.setContentView(R.layout.activity_base_tab);

		mVpPager = (ViewPager) this.findViewById(R.id.base_id_pager);
		mTvTabHost = (TabView) this.findViewById(R.id.base_id_tabview);
		mIvLeft = (ImageView) this.findViewById(R.id.base_id_tab_left_img);
		mIvRight = (ImageView) this.findViewById(R.id.base_id_tab_right_img);
		// This layout also supplies a right-hand text view, which shares the right listener with
		// the right image.
		mTvRight = (TextView) this.findViewById(R.id.base_id_tab_right_txt);
		mIvLeft.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mTvRight.setOnClickListener(this);

		// Tabs are added before the adapter is created, so the TabAdapter sees the filled list and
		// position i lines up with tab i.
		initTabs();

		mVpPager.setOnPageChangeListener(this);
		mVpPager.setAdapter(new TabAdapter(getSupportFragmentManager(), mFragments));
		mVpPager.setCurrentItem(mIndex);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch(v.getId()){
		case R.id.base_id_tab_left_img:
			// Unlike the fragment variant, the left image always finishes the activity, and the
			// listener is notified after that call.
			this.finish();

			if(mTabLeftListener != null){
				mTabLeftListener.onTabLeft();
			}
			break;
		case R.id.base_id_tab_right_img:
			if(mTabRightListener != null){
				mTabRightListener.onTabRight();
			}
			break;
		// The right text and the right image trigger the same onTabRight callback.
		case R.id.base_id_tab_right_txt:
			if(mTabRightListener != null){
				mTabRightListener.onTabRight();
			}
			break;
		default:
			break;
		}
	}

	public void showTabLeft(int resImgId){
		mIvLeft.setVisibility(ImageView.VISIBLE);
		mIvLeft.setImageResource(resImgId);
	}
	
	public void hideTabLeft(){
		mIvLeft.setVisibility(ImageView.INVISIBLE);
	}
	
	public void showTabRight(int resImgId){
		mIvRight.setVisibility(ImageView.VISIBLE);
		mIvRight.setImageResource(resImgId);
	}
	
	public void hideTabRight(){
		mIvRight.setVisibility(ImageView.INVISIBLE);
	}
	
	/**
	 * The image is set to GONE, not INVISIBLE, so the text takes its place instead of sitting
	 * beside an empty slot.
	 */
	public void showRightTxt(int resId){
		mTvRight.setVisibility(TextView.VISIBLE);
		mIvRight.setVisibility(ImageView.GONE);
		mTvRight.setText(this.getString(resId));
	}
	
	/**
	 * resId is not used; both the text and the image are hidden, so showTabRight is needed to
	 * bring the image back.
	 */
	public void hideRightTxt(int resId){
		mTvRight.setVisibility(TextView.GONE);
		mIvRight.setVisibility(ImageView.GONE);
	}

	@Override
	public void onTabChanged(int index) {
		mIndex = index;
		mVpPager.setCurrentItem(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		mIndex = index;
		mTvTabHost.setCurrentTab(index, false);
	}

	/**
	 * mIndex is not changed here; it follows the pager's selection through onPageSelected.
	 */
	public void setCurrentTab(int index) {
		mVpPager.setCurrentItem(index);
	}

	private View newTabView(int txtRes) {
		return txtRes > 0 ? newTabView(this.getString(txtRes)) : null;
	}

	private View newTabView(String txt) {
		final View indicator = LayoutInflater.from(this).inflate(R.layout.layout_base_tab_indicator, null);

		final TextView tvName = (TextView) indicator.findViewById(R.id.base_tab_id_text);
		tvName.setText(txt);

		return indicator;
	}
	
	public void setTabText(int index, String txt){
		mTvTabHost.setTabTxtAtIndex(index, txt);
	}

	public void addTab(int txtRes,String cls){
		addTab(getString(txtRes), cls, null);
	}

	public void addTab(String title,String cls){
		addTab(title, cls, null);
	}

	public void addTab(int txtRes,String cls,Bundle args){
		addTab(getString(txtRes), cls, args);
	}

	public void addTab(String title,String cls, Bundle args){
		if(null != cls){
			final Fragment fragment = Fragment.instantiate(this, cls, args);

			if(fragment instanceof BaseFragment){
				mFragments.add((BaseFragment)fragment);
				mTvTabHost.addTab(newTabView(title), this);
			}
		}
	}
	
	public void setTabRightListener(OnTabRightListener mTabRightListener) {
		this.mTabRightListener = mTabRightListener;
	}

	public static interface OnTabLeftListener{
		public void onTabLeft();
	}

	public static interface OnTabRightListener{
		public void onTabRight();
	}

	protected abstract void initTabs();
	
	/**
	 * For any mIndex of 0 or more the list must hold that many tabs, since get throws
	 * IndexOutOfBoundsException otherwise, for example index 0 on an empty list.
	 */
	public Fragment getCurrentFragment(){
		return mIndex < 0 ?
				null : mFragments.get(mIndex);
	}

	/**
	 * No bounds check: index must lie between 0 and the number of added tabs minus one.
	 */
	public Fragment getFragmentAtIndex(int index){
		return mFragments.get(index);
	}
}
