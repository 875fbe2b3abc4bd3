/*
 * Collects the concrete DataCache types as nested static classes, each passing the context, a
 * string key and a Gson Type to the DataCache constructor. Keys are mostly a bean class name; the
 * two category caches append a big-category id so each id gets its own key. CacheFactory builds
 * these directly or by reflection, and its clearInDisk visits every nested class here, so a new
 * one needs a public constructor taking a Context first.
 */
package com.torbeno.android.imei.data.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.imei.data.bean.base.BigCategory;
import com.torbeno.android.imei.data.bean.base.CategoryNewItem;
import com.torbeno.android.imei.data.bean.base.Discovery;
import com.torbeno.android.imei.data.bean.base.EditorRecommend;
import com.torbeno.android.imei.data.bean.base.HomeBanner;
import com.torbeno.android.imei.data.bean.base.LimitedProductItem;
import com.torbeno.android.imei.data.bean.base.MidBanner;
import com.torbeno.android.imei.data.bean.base.TopBanner;
import com.torbeno.android.imei.data.bean.resp.CheckUpgradeResp;

import java.util.List;

public class DataCacheImpl {

    public static class HomeTopBannerCache extends DataCache<TopBanner> {

        public HomeTopBannerCache(Context context) throws Exception {

            // The anonymous TypeToken subclass keeps the full generic type, which a plain Class
            // loses to erasure for types like List<LimitedProductItem>.
            super(context, TopBanner.class.getName(), new TypeToken<TopBanner>() {
            }.getType());
        }
    }

    public static class HomeMidBannerCache extends DataCache<MidBanner> {

        public HomeMidBannerCache(Context context) throws Exception {

            super(context, MidBanner.class.getName(), new TypeToken<MidBanner>() {
            }.getType());
        }
    }

    public static class EditRecommondCache extends DataCache<EditorRecommend> {

        public EditRecommondCache(Context context) throws Exception {

            super(context, EditorRecommend.class.getName(), new TypeToken<EditorRecommend>() {
            }.getType());
        }
    }

    public static class LimitedProductsCache extends DataCache<List<LimitedProductItem>> {

        public LimitedProductsCache(Context context) throws Exception {

            // Keyed by this cache class's own name rather than the item class, unlike the other
            // caches here.
            super(context, LimitedProductsCache.class.getName(),
                    new TypeToken<List<LimitedProductItem>>() {
                    }.getType());
        }
    }

    public static class DiscoveryCache extends DataCache<Discovery> {

        public DiscoveryCache(Context context) throws Exception {

            super(context, Discovery.class.getName(), new TypeToken<Discovery>() {
            }.getType());
        }

      
    }

    public static class CategoryNewCache extends DataCache<List<CategoryNewItem>> {

        public CategoryNewCache(Context context, String bigCId) throws Exception {

            // The key reuses BigCategory's name plus the id. For bigCId "12" it is
            // "com.torbeno.android.imei.data.bean.base.BigCategory_12", so each big category has
            // its own entry apart from BigCategoryCache.
            super(context, BigCategory.class.getName() + "_" + bigCId,
                    new TypeToken<List<CategoryNewItem>>() {
                    }.getType());
        }

      
    }

    public static class CategoryBannerCache extends DataCache<List<HomeBanner>> {

        public CategoryBannerCache(Context context, String bigCId) throws Exception {

            // Key is HomeBanner's class name, "_" and bigCId, so each big category keeps its own
            // banner list.
            super(context, HomeBanner.class.getName() + "_" + bigCId,
                    new TypeToken<List<HomeBanner>>() {
                    }.getType());
        }

       
    }

   
    public static class BigCategoryCache extends DataCache<List<BigCategory>> {

        public BigCategoryCache(Context context) throws Exception {

            super(context, BigCategory.class.getName(), new TypeToken<List<BigCategory>>() {
            }.getType());
        }
    }

    /**
     * Stores the whole CheckUpgradeResp rather than only its UpdateInfo; CacheFactory has no
     * getter for it, but its clearInDisk still reaches it.
     */
    public static class UpgradeCache extends DataCache<CheckUpgradeResp> {

        public UpgradeCache(Context context) throws Exception {

            super(context, CheckUpgradeResp.class.getName(), new TypeToken<CheckUpgradeResp>() {
            }.getType());
        }
    }

}
