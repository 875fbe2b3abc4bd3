/*
 * Shows fashion users grouped by type as a paged view: four pages when the wrap list has entries,
 * each titled from a string resource and showing up to five avatar images taken from the first
 * wrap whose type matches that page. The pager calls instantiateItem to build a page, which
 * inflates a layout, sizes its five avatar slots from the device width, loads the matching images
 * through the application's shared image loader and caches the view by position. destroyItem
 * removes the view from both the container and that cache. A tab indicator reads the titles and
 * one shared icon through getPageTitle and getIconResId. refresh swaps in a new list and notifies
 * the pager, and because getItemPosition then reports every page as gone, each page is rebuilt
 * from the new list.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.FashionUserWrap;
import com.torbeno.android.imei.data.enums.EFashionUserType;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions 0 to 3 are paired twice, once with the titles list built in the constructor and once
 * with the cases of the switch in instantiateItem, so the two must be kept in the same order.
 * Through IconPagerAdapter, a tab indicator can ask for an icon per page as well as a title.
 */
public class FashionUsersAdapter extends PagerAdapter implements IconPagerAdapter{

    /**
     * Holds the caller's list itself, not a copy, and refresh replaces the reference. Each page
     * scans it for the first wrap of its own type.
     */
    private List<FashionUserWrap>   mFashionUserWraps;
    /**
     * Maps a page position to the view built for it. A view enters in instantiateItem right after
     * it is added to the container and leaves in destroyItem as it is removed, so an entry means
     * the view is in the container.
     */
    private SparseArray<View>       mViewArray;
    /**
     * Read once in the constructor; its width and density set the avatar size for every page built
     * later.
     */
    private DeviceUtil.Device       mDevice;
    private Context                 mContext;
    /**
     * Page titles in page order. Its size, four, is the page count whenever the wrap list has
     * entries.
     */
    private List<String>            mFashionUserTypes;

    /**
     * Only builds the four titles and the empty cache; no page view is made here, since pages are
     * inflated lazily when the pager asks for them.
     */
    public FashionUsersAdapter(final Context context,
                               final List<FashionUserWrap> fashionUserWraps){
        mFashionUserWraps = fashionUserWraps;
        mContext = context;
        mViewArray = new SparseArray<View>();
        mDevice = DeviceUtil.getDevice(context);
        mFashionUserTypes = new ArrayList<String>();
        // The order of these adds fixes the title order and must match the switch in
        // instantiateItem, where position 0 reads HUFU wraps, 1 MEIDA, 2 YUEHUO and 3 CAIZHUANG.
        mFashionUserTypes.add(context.getString(R.string.discovery_fashionuser_fuhu));
        mFashionUserTypes.add(context.getString(R.string.discovery_fashionuser_meida));
        mFashionUserTypes.add(context.getString(R.string.discovery_fashionuser_yuehuo));
        mFashionUserTypes.add(context.getString(R.string.discovery_fashionuser_caizhuang));
    }
    
    /**
     * The pager asks for this again after notifyDataSetChanged from refresh, so a new list that
     * ListUtil reports as empty takes every page away.
     */
    @Override
    public int getCount() {
        // Any wraps give one page per title, because page content follows the switch cases, not
        // the order or number of wraps in the list. A type with no wrap gets an empty page.
        return ListUtil.isNotEmpty(mFashionUserWraps) ? mFashionUserTypes.size() : 0;
    }

    /**
     * Every position gets the same drawable, so the indicator shows one icon for all tabs and the
     * position is ignored.
     */
    @Override
    public int getIconResId(int position) {
        return (R.drawable.abb_tab_selected_holo);
    }
    
    @Override
    public CharSequence getPageTitle(final int position) {
        // Indexes the titles list directly, so the position must be 0 to 3, and ArrayList.get
        // throws IndexOutOfBoundsException outside that range. The title depends only on the
        // position, never on the wraps.
        return mFashionUserTypes.get(position);
    }
    
    /**
     * instantiateItem returns the page view itself as the key object, so the key and the view are
     * the same object and an identity check is enough.
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
    
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Finds the view through the position cache rather than the object argument; both are the
        // same view here. If the cache has no entry for this position, nothing is removed.
        View view = mViewArray.get(position);
        if (view != null) {
            // Dropping the cache entry means the next instantiateItem for this position inflates
            // and fills a fresh view instead of returning one that is no longer in the container.
            mViewArray.remove(position);
            container.removeView(view);
        }
    }
    
    /**
     * POSITION_NONE tells the pager that each page it holds is gone after notifyDataSetChanged, so
     * it calls destroyItem and then instantiateItem for them. That is what lets refresh show new
     * data, because a cached view is never refilled. With no pages, the PagerAdapter default,
     * POSITION_UNCHANGED, is returned.
     */
    @Override
    public int getItemPosition(final Object object) {
        return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
    }
    
    /**
     * On a cache miss it builds the whole page: inflate, size the five avatars, fill them from the
     * matching wrap, add to the container, then cache. On a hit it returns the cached view without
     * adding it again, since a cached view is still in the container.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = mViewArray.get(position);
        if (view == null) {
            // With a null root, the layout's own root attributes are not applied at inflation; the
            // container supplies params when the view is added below.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_fashionuser_item, null);
            // Five fixed slots, so a wrap's users beyond the fifth have nowhere to go.
            ImageView ivImg1 = (ImageView) view.findViewById(R.id.fashionuser_id_avater1);
            ImageView ivImg2 = (ImageView) view.findViewById(R.id.fashionuser_id_avater2);
            ImageView ivImg3 = (ImageView) view.findViewById(R.id.fashionuser_id_avater3);
            ImageView ivImg4 = (ImageView) view.findViewById(R.id.fashionuser_id_avater4);
            ImageView ivImg5 = (ImageView) view.findViewById(R.id.fashionuser_id_avater5);

            // The sizes are set before the view is attached, so changing the existing LayoutParams
            // objects in place is picked up by the first layout without a requestLayout call.
            int marginSize = 20;
            // Subtracts 4 × 20 scaled by density from the device width and splits the rest five
            // ways; the int cast truncates. For a width of 720 and density 2.0: (720 - 160) / 5 =
            // 112. For 1080 and 3.0: (1080 - 240) / 5 = 168.
            int width = (int) ((mDevice.getWidth() - (marginSize * 4) * mDevice.getDensity()) / 5);
            // Height gets the same value as width, so each avatar is square.
            ivImg1.getLayoutParams().width = width;
            ivImg1.getLayoutParams().height = width;
            ivImg2.getLayoutParams().width = width;
            ivImg2.getLayoutParams().height = width;
            ivImg3.getLayoutParams().width = width;
            ivImg3.getLayoutParams().height = width;
            ivImg4.getLayoutParams().width = width;
            ivImg4.getLayoutParams().height = width;
            ivImg5.getLayoutParams().width = width;
            ivImg5.getLayoutParams().height = width;

            // 每页显示对应类型的最多五个用户头像，多余的头像隐藏
            switch (position) {
                // Position 0 reads wraps of type HUFU, matching the first title in
                // mFashionUserTypes.
                case 0:
                        // If no wrap matches, the loop ends without loading anything and the page
                        // shows the five avatars as inflated.
                        for (FashionUserWrap wrap : mFashionUserWraps) {
                            // Compares the wrap's type string with the constant's toString; a wrap
                            // whose type differs or is null is passed over, since equals returns
                            // false for null.
                            if (EFashionUserType.HUFU.toString().equals(wrap.getFashionUserType())) {
                                // Each size branch loads the first n images into slots 1 to n and
                                // sets the remaining slots GONE, so unused slots take no layout
                                // space. The GONE calls never need undoing, because a page view is
                                // filled only once, right after it is inflated.
                                if (wrap.getFashionUserList().size() == 1) {
                                    // Each image is handed to the shared application loader
                                    // together with its target view and the shared default
                                    // options.
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    ivImg2.setVisibility(ImageView.GONE);
                                    ivImg3.setVisibility(ImageView.GONE);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 2) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    ivImg3.setVisibility(ImageView.GONE);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 3) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 4) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(3).getUserImg(),
                                            ivImg4,
                                            OuerApplication.mDefaultOptions);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() >= 5) {
                                    // This branch loads five avatars, from indices 0 to 4. Larger
                                    // lists show only their first five users. An empty list takes
                                    // no branch and keeps the avatars as inflated, as when no wrap
                                    // matches.
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(3).getUserImg(),
                                            ivImg4,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(4).getUserImg(),
                                            ivImg5,
                                            OuerApplication.mDefaultOptions);
                                }
                                // This break leaves the for loop, not the switch, so only the
                                // first wrap of this type is shown and later wraps of the same
                                // type are ignored.
                                break;
                            }
                        }
                    // Leaves the switch once this position's scan is done, so the next case does
                    // not run as well.
                    break;
                // Same steps as case 0 for the MEIDA wraps, shown under the second title.
                case 1:
                        for (FashionUserWrap wrap : mFashionUserWraps) {
                            if (EFashionUserType.MEIDA.toString().equals(wrap.getFashionUserType())) {
                                if (wrap.getFashionUserList().size() == 1) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    ivImg2.setVisibility(ImageView.GONE);
                                    ivImg3.setVisibility(ImageView.GONE);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 2) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    ivImg3.setVisibility(ImageView.GONE);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 3) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 4) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(3).getUserImg(),
                                            ivImg4,
                                            OuerApplication.mDefaultOptions);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() >= 5) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(3).getUserImg(),
                                            ivImg4,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(4).getUserImg(),
                                            ivImg5,
                                            OuerApplication.mDefaultOptions);
                                }
                                break;
                            }
                        }
                    break;
                // Same steps for the YUEHUO wraps, shown under the third title.
                case 2:
                        for (FashionUserWrap wrap : mFashionUserWraps) {
                            if (EFashionUserType.YUEHUO.toString().equals(wrap.getFashionUserType())) {
                                if (wrap.getFashionUserList().size() == 1) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    ivImg2.setVisibility(ImageView.GONE);
                                    ivImg3.setVisibility(ImageView.GONE);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 2) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    ivImg3.setVisibility(ImageView.GONE);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 3) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 4) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(3).getUserImg(),
                                            ivImg4,
                                            OuerApplication.mDefaultOptions);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() >= 5) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(3).getUserImg(),
                                            ivImg4,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(4).getUserImg(),
                                            ivImg5,
                                            OuerApplication.mDefaultOptions);
                                }
                                break;
                            }
                        }
                    break;
                // Same steps for the CAIZHUANG wraps, shown under the fourth title.
                case 3:
                        for (FashionUserWrap wrap : mFashionUserWraps) {
                            if (EFashionUserType.CAIZHUANG.toString().equals(wrap.getFashionUserType())) {
                                if (wrap.getFashionUserList().size() == 1) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    ivImg2.setVisibility(ImageView.GONE);
                                    ivImg3.setVisibility(ImageView.GONE);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 2) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    ivImg3.setVisibility(ImageView.GONE);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 3) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    ivImg4.setVisibility(ImageView.GONE);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() == 4) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(3).getUserImg(),
                                            ivImg4,
                                            OuerApplication.mDefaultOptions);
                                    ivImg5.setVisibility(ImageView.GONE);
                                } else if (wrap.getFashionUserList().size() >= 5) {
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(0).getUserImg(),
                                            ivImg1,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(1).getUserImg(),
                                            ivImg2,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(2).getUserImg(),
                                            ivImg3,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(3).getUserImg(),
                                            ivImg4,
                                            OuerApplication.mDefaultOptions);
                                    OuerApplication.mImageLoader.displayImage(wrap.getFashionUserList().get(4).getUserImg(),
                                            ivImg5,
                                            OuerApplication.mDefaultOptions);
                                }
                                break;
                            }
                        }
                    break;
                // A position beyond 3 would get the inflated page with no images loaded; getCount
                // never returns more than 4, so the pager does not ask for one.
                default:
                    break;
            }
            // Adding before caching keeps the rule that a cached view is in the container, which
            // destroyItem relies on to find what to remove.
            container.addView(view);
            mViewArray.put(position, view);
        }
        // The view is both the page content and the key object that isViewFromObject compares
        // against.
        return view;
    }

    /**
     * Replaces the list reference and notifies the pager. Because getItemPosition returns
     * POSITION_NONE, the pager destroys each page it holds, which clears that cache entry, and
     * builds it again from this list. Assigning the list without notifying would leave pages
     * already built showing the old users.
     */
    public void refresh(final List<FashionUserWrap> fashionUserWrap) {
        mFashionUserWraps = fashionUserWrap;
        notifyDataSetChanged();
    }
}
