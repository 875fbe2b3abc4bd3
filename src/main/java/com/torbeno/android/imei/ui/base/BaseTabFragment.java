/*
 * Pairs a ViewPager of child fragments with a TabView strip. init restores the selected index and
 * creates the fragment list; initLayout then calls initTabs, whose addTab calls append a fragment
 * and a tab indicator together, and only then attaches the adapter and selects the saved page.
 * onTabChanged and onPageSelected keep mIndex, the pager and the strip in step in both directions.
 * A left image button pops the back stack or finishes the activity, and a right one notifies a
 * listener.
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

public abstract class BaseTabFragment extends BaseTopFragment implements ViewPager.OnPageChangeListener,
		TabView.OnTabListener, View.OnClickListener {
	/**
	 * Selected page; saved under "index" and restored in init, defaulting to 0 when there is no
	 * saved state.
	 */
	private int mIndex;
	private ViewPager mVpPager;
	private TabView mTvTabHost;
	private List<BaseFragment> mFragments;
	private ImageView mIvLeft;
	private ImageView mIvRight;
	/**
	 * This class has no setters for these listeners, so subclasses assign them directly.
	 */
	protected OnTabLeftListener mTabLeftListener;
	protected OnTabRightListener mTabRightListener;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		if (null != savedInstanceState) {
			mIndex = savedInstanceState.getInt("index", 0);
		}

		// Created in init, so init must run before initLayout, whose initTabs calls append to this
		// list.
		mFragments = new ArrayList<BaseFragment>();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("index", mIndex);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_base_tab);

		mVpPager = (ViewPager) this.findViewById(R.id.base_id_pager);
		mTvTabHost = (TabView) this.findViewById(R.id.base_id_tabview);
		mIvLeft = (ImageView) this.findViewById(R.id.base_id_tab_left_img);
		mIvRight = (ImageView) this.findViewById(R.id.base_id_tab_right_img);
		mIvLeft.setOnClickListener(this);
		mIvRight.setOnClickListener(this);

		// Tabs must be added before the adapter is built over mFragments; because addTab adds to
		// the list and to the strip together, pager position i matches tab i.
		initTabs();

		mVpPager.setOnPageChangeListener(this);
		mVpPager.setAdapter(new TabAdapter(getChildFragmentManager(), mFragments));
		mVpPager.setCurrentItem(mIndex);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch(v.getId()){
		case R.id.base_id_tab_left_img:
			// With no back-stack entries the host activity is finished; otherwise only the top
			// entry is popped. In both cases the left listener is notified afterwards.
			if(this.getFragmentManager().getBackStackEntryCount() == 0){
				this.getBaseFragmentActivity().finish();
			}else{
				this.getFragmentManager().popBackStack();
			}

			if(mTabLeftListener != null){
				mTabLeftListener.onTabLeft();
			}
			break;
		case R.id.base_id_tab_right_img:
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

	/**
	 * Handles swipes by moving the strip to the new page; onTabChanged is the reverse path for
	 * taps on the strip.
	 */
	@Override
	public void onPageSelected(int index) {
		mIndex = index;
		mTvTabHost.setCurrentTab(index, false);
	}

	private View newTabView(int txtRes) {
		// A resource id of 0 or below yields no indicator view.
		return txtRes > 0 ? newTabView(this.getString(txtRes)) : null;
	}

	private View newTabView(String txt) {
		final View indicator = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_base_tab_indicator, null);

		final TextView tvName = (TextView) indicator.findViewById(R.id.base_tab_id_text);
		tvName.setText(txt);

		return indicator;
	}

	public void addTab(int txtRes,String cls){
		addTab(getString(txtRes),cls,null);
	}

	public void addTab(String title,String cls){
		addTab(title,cls,null);
	}

	public void addTab(int txtRes,String cls,Bundle args){
		addTab(getString(txtRes),cls,args);
	}

	/**
	 * A null class name, or a class that is not a BaseFragment, adds neither a fragment nor a tab,
	 * so the list and the strip stay the same length.
	 */
	public void addTab(String title,String cls, Bundle args){
		if(null != cls){
			final Fragment fragment = Fragment.instantiate(this.getActivity(), cls, args);

			if(fragment instanceof BaseFragment){
				mFragments.add((BaseFragment)fragment);
				mTvTabHost.addTab(newTabView(title), this);
			}
		}
	}
	
	public interface OnTabLeftListener{
		public void onTabLeft();
	}
	
	public interface OnTabRightListener{
		public void onTabRight();
	}

	protected abstract void initTabs();
}
