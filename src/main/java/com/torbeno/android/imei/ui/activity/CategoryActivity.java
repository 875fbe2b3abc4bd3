/*
 * Shows one category as a banner carousel in a list header above a paged news list. Cached banners
 * and news for the category id are shown first, then both are fetched from the network and replace
 * them. Pull-to-refresh resets the page to 1 and fetches both again, load-more fetches the next
 * news page, and the shared PAGE_NUM decides whether a response replaces or extends the list. The
 * carousel scrolls by itself only between onResume and onPause.
 */
package com.torbeno.android.imei.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.CategoryNewItem;
import com.torbeno.android.imei.data.bean.base.HomeBanner;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.CategoryBannerAdapter;
import com.torbeno.android.imei.ui.adapter.CategoryNewAdapter;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.widget.BaseViewPager;
import com.torbeno.android.imei.ui.widget.LoopPageIndicator;
import com.torbeno.android.imei.ui.widget.LoopViewPager;
import com.torbeno.android.imei.ui.widget.LoopViewPagerAdapter;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class CategoryActivity extends BaseTopFragmentActivity {

	private XListView mXlvCategorys;
	private CategoryBannerAdapter mCategoryBannerAdapter;
	private CategoryNewAdapter mCategoryNewAdapter;
	private LoopViewPager mLvpCategoryPager;
	private LoopViewPagerAdapter mPagerAdapter;
	private LoopPageIndicator mLpindcator;
	
	/**
	 * One-based page index shared by the list listener and the news callback; the callback reads
	 * it to choose between replacing (1) and appending (greater than 1).
	 */
	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 10;
	
	private String mCategoryId;
	private View mHeaderView;
	
	private float mImgWidth;
	@Override
	protected void initTop() {
		String title = getIntent().getStringExtra("category");
		showLeft(R.drawable.common_back);
		showTitle(title);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.common_data_list_2);
	}

	@Override
	protected void initViews() {
		// Screen width minus 40 dp in pixels; e.g. width 1080 at density 3 gives 1080 - 120 = 960.
		mImgWidth = DeviceUtil.getDevice(this).getWidth() - 40*DeviceUtil.getDevice(this).getDensity();
		
		mCategoryId = getIntent().getStringExtra("categoryId");
		
		mXlvCategorys = (XListView) findViewById(R.id.xlv_id_data_list_2);
		
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_category_header, null);
		mLvpCategoryPager = (LoopViewPager) mHeaderView.findViewById(R.id.category_detail_id_img_pager);
		mLpindcator = (LoopPageIndicator) mHeaderView.findViewById(R.id.category_detail_id_indicator);
		
		//init pager params
		mCategoryBannerAdapter = new CategoryBannerAdapter(this, null, mCategoryId);
		// These two categories use a 400:660 image ratio, the rest 480:1080, each plus 100 dp;
		// with width 960 and density 3 that is 581.8 + 300 = 881 px versus 426.7 + 300 = 726 px.
		if("astro".equals(mCategoryId) || "wedding".equals(mCategoryId)){
			mLvpCategoryPager.getLayoutParams().height = (int) (mImgWidth*400/660 + DeviceUtil.getDevice(this).getDensity() *100);
		}else{
			mLvpCategoryPager.getLayoutParams().height = (int) (mImgWidth*480/1080 + DeviceUtil.getDevice(this).getDensity() *100);
		}
		
		mXlvCategorys.addHeaderView(mHeaderView);
		mCategoryNewAdapter = new CategoryNewAdapter(this, null);
		mXlvCategorys.setAdapter(mCategoryNewAdapter);
		
		mXlvCategorys.setPullRefreshEnable(true);
		mXlvCategorys.setPullLoadEnable(true);
		mXlvCategorys.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Reset before fetching so the completion sees page 1 and replaces the list
				// instead of appending.
				PAGE_NUM = 1;
				getCategoryBanners();
				getCategoryNews();
			}
			
			@Override
			public void onLoadMore() {
				// Incremented before the request so the completion sees a page above 1 and
				// appends.
				PAGE_NUM ++;
				getCategoryNews();
			}
		});
		
		// The retry label appears when the first page fails; it fetches banners and news again.
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry reuses the current PAGE_NUM rather than resetting it.
				getCategoryBanners();
				getCategoryNews();
			}
		});
		
		// updateCategoryBanner ignores an empty or null list, so with no cached banners the
		// carousel stays unset until the network answers.
		List<HomeBanner> data = (List<HomeBanner>) OuerApplication.mCacheFactory.getCategoryBannerCache(mCategoryId).getData();
		updateCategoryBanner(data);
		getCategoryBanners();
		
		List<CategoryNewItem> categoryNewItems = (List<CategoryNewItem>) OuerApplication.mCacheFactory.getCategoryNewCache(mCategoryId).getData();
		// Cached items make the adapter non-empty, which later suppresses the loading view and the
		// retry view in the news callbacks.
		if(ListUtil.isNotEmpty(categoryNewItems)){
			mCategoryNewAdapter.refresh(categoryNewItems);
		}
		getCategoryNews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll runs only while the screen is in the foreground; onPause cancels it.
		mLvpCategoryPager.startScroll();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mLvpCategoryPager.cancelScroll();
	}
	
	
	/**
	 * 获取分类Banner
	 */
	private void getCategoryBanners() {
		AgnettyFuture mFuture = OuerApplication.mOuerFuture.getCategoryBanner(mCategoryId, new OuerFutureListener(this){
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				List<HomeBanner> banners = (List<HomeBanner>) result.getAttach();
				updateCategoryBanner(banners);
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (null != result && null != result.getException()
						&& StringUtil.isNotBlank(result.getException().getMessage())) {
					OuerUtil.toast(CategoryActivity.this, result.getException().getMessage());
				}
			}
		});
		
		attachDestroyFutures(mFuture);
	}
	
	/**
	 *  获取一级分类最新
	 */
	private void getCategoryNews() {
		AgnettyFuture future = OuerApplication.mOuerFuture.getCategoryNews(mCategoryId, PAGE_NUM, PAGE_SIZE,
				new OuerFutureListener(this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						// The full-screen loading view is used only when there is nothing to show;
						// otherwise the pull header or footer indicates progress.
						if (mCategoryNewAdapter.getCount() == 0) {
							showLoading();
						}
					}
					
					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						if (mCategoryNewAdapter.getCount() == 0) {
							hideLoading();
						}
						// Both are stopped whichever gesture started the request, since the
						// callback cannot tell them apart.
						mXlvCategorys.stopRefresh();
						mXlvCategorys.stopLoadMore();

						List<CategoryNewItem> datas = (List<CategoryNewItem>) result.getAttach();
						// An empty response changes nothing, so on page 1 the old or cached items
						// remain rather than being cleared.
						if (ListUtil.isNotEmpty(datas)) {
							if (PAGE_NUM == 1) {
								mCategoryNewAdapter.refresh(datas);
							} else {
								mCategoryNewAdapter.addData(datas);
							}
						}
					}
					
					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						if (mCategoryNewAdapter.getCount() == 0) {
							// Retry appears only when the list is empty; with items already shown,
							// a failure just ends the pull gesture.
							showRetry();
						}
						mXlvCategorys.stopRefresh();
						mXlvCategorys.stopLoadMore();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						mXlvCategorys.stopRefresh();
						mXlvCategorys.stopLoadMore();
						if (mCategoryNewAdapter.getCount() == 0) {
							showRetry();
						}
					}
				});

		attachDestroyFutures(future);
	}
	
	/**
	 * 更新分类Banner
	 * 
	 * @param banners
	 */
	private void updateCategoryBanner(List<HomeBanner> banners) {
		// Null or empty input keeps the current carousel; this also guarantees
		// BannerPageChangeListener a size above zero.
		if (ListUtil.isEmpty(banners)) {
			return;
		}
		
		// The indicator starts at position 0 with one dot per banner, using the normal and focused
		// dot images.
		mLpindcator.initIndicator(0, banners.size(), R.drawable.common_indicator_dot_normal,
				R.drawable.common_indicator_dot_focus);
		
		// A fresh adapter is built on every update and wrapped for infinite looping, so the pager
		// always reflects the latest banner list.
		mCategoryBannerAdapter = new CategoryBannerAdapter(this, banners, mCategoryId);
		
		mPagerAdapter = new LoopViewPagerAdapter(mCategoryBannerAdapter);
		mLvpCategoryPager.setInfinateAdapter(mPagerAdapter);
		mLvpCategoryPager.setOnPageChangeListener(new BannerPageChangeListener(banners.size()));
	}
	
	/**
	 * 切换Banner时刷新指示器
	 */
	private class BannerPageChangeListener implements BaseViewPager.OnPageChangeListener {
        public static final int SCROLL_STATE_IDLE     = 0;
        public static final int SCROLL_STATE_DRAGGING = 1;
        public static final int SCROLL_STATE_SETTLING = 2;
        private int mSize;
        public BannerPageChangeListener(int size) {
			mSize = size;
		}
        
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case SCROLL_STATE_IDLE:
			
				break;
			case SCROLL_STATE_DRAGGING:
	
				break;
			case SCROLL_STATE_SETTLING:
	        	
				break;
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the looping pager position to a banner index; with 3 banners, position 7 gives
			// 7 % 3 = 1, the second dot.
			int realposition = position%mSize;
			mLpindcator.refreshIndicator(realposition);
		}
    }
}
