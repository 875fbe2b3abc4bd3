/*
 * Hands out the DataCache types in DataCacheImpl, each built with the Context given when the
 * factory was created. Typed getters keep most caches in fields and create each on first use; the
 * two category getters rebuild theirs on every call for the given id. getCache builds any cache
 * class by reflection, prepending the context to the caller's arguments, and clear uses it to
 * reach every nested class on disk.
 */
package com.torbeno.android.imei.data.cache;

import android.content.Context;

import com.torbeno.android.agnetty.utils.LogUtil;

import java.lang.reflect.Constructor;

public class CacheFactory {

    /**
     * Set by getInstance, but the constructor is public, so other instances with their own context
     * can also exist.
     */
    protected static CacheFactory          mInstance;

    private Context                        mContext;

    private DataCacheImpl.BigCategoryCache       mBigCategoryCache;
    private DataCacheImpl.CategoryNewCache       mCategoryNewCache;
    private DataCacheImpl.CategoryBannerCache    mCategoryBannerCache;

    private DataCacheImpl.DiscoveryCache         mDiscoveryCache;

    private DataCacheImpl.HomeTopBannerCache     mHomeTopBannerCache;
    private DataCacheImpl.HomeMidBannerCache     mHomeMidBannerCache;
    private DataCacheImpl.EditRecommondCache     mEditRecommondCache;
    private DataCacheImpl.LimitedProductsCache   mLimitedProductsCache;

    public CacheFactory(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so two threads can't both create the instance; only the first call's context is
     * kept.
     */
    public synchronized static CacheFactory getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CacheFactory(context);
        }

        return mInstance;
    }

    public <T> DataCache<T> getCache(Class<? extends DataCache<T>> clazz) {
        return getCache(clazz, new Object[] {});
    }

    /**
     * Returns null on failure. For example, CategoryNewCache.class with args {"12"} gives newArgs
     * {mContext, "12"}, matching its (Context, String) constructor.
     */
    public <T> DataCache<T> getCache(Class<? extends DataCache<T>> clazz, Object... args) {
        DataCache<T> cache = null;
        Object[] newArgs = null;
        // the context is always passed as the first constructor argument
        if (args == null || args.length == 0) {
            newArgs = new Object[] { mContext };
        } else {
            int len = args.length + 1;
            newArgs = new Object[len];
            newArgs[0] = mContext;

            for (int i = 1; i < len; i++) {
                newArgs[i] = args[i - 1];
            }
        }

        try {
            // Picks the constructor matching the first public one's parameter types; each class in
            // DataCacheImpl declares exactly one, taking a Context first.
            Constructor<?>[] constructors = clazz.getConstructors();
            Constructor<DataCache<T>> constructor = (Constructor<DataCache<T>>) clazz
                    .getConstructor(constructors[0].getParameterTypes());
            cache = constructor.newInstance(newArgs);

        } catch (Exception ex) {
            // Any reflection or constructor error lands here, leaving cache null for the caller to
            // check.
            LogUtil.d("Instance " + clazz.getCanonicalName() + " failed: " + ex.getMessage());
        }

        return cache;
    }

    public void clear() {
        clearInMemory();
        clearInDisk();
    }

    public void clearInDisk() {
        // Covers every nested class of DataCacheImpl, including UpgradeCache, which no typed
        // getter here creates.
        Class[] classes = DataCacheImpl.class.getDeclaredClasses();
        for (Class cls : classes) {
            try {

                Constructor<?>[] constructors = cls.getConstructors();
                // One null per constructor parameter after the context: none for single-argument
                // classes, one bigCId for the category caches.
                Object[] args = new Object[constructors[0].getParameterTypes().length - 1];
                // If getCache returned null this call throws; the catch logs it and moves on.
                getCache(cls, args).clearInDisk();
            } catch (Exception e) {
                LogUtil.d("Can't clear cache: " + cls.getCanonicalName());
            }
        }
    }

    public void clearInMemory() {
        DataCache.clearAllInMemory();
    }

    /**
     * Created on first call, then reused; if the constructor throws, the error is logged and null
     * returned until a later call succeeds.
     */
    public DataCacheImpl.HomeTopBannerCache getHomeTopBannerCache() {
        try {
            if (mHomeTopBannerCache == null) {
                mHomeTopBannerCache = new DataCacheImpl.HomeTopBannerCache(mContext);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return mHomeTopBannerCache;
    }

    public DataCacheImpl.HomeMidBannerCache getHomeMidBannerCache() {
        try {
            if (mHomeMidBannerCache == null) {
                mHomeMidBannerCache = new DataCacheImpl.HomeMidBannerCache(mContext);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return mHomeMidBannerCache;
    }

    public DataCacheImpl.EditRecommondCache getEditRecommondCache() {
        try {
            if (mEditRecommondCache == null) {
                mEditRecommondCache = new DataCacheImpl.EditRecommondCache(mContext);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return mEditRecommondCache;
    }

    public DataCacheImpl.LimitedProductsCache getLimitedProductsCache() {
     
        try {
            if (mLimitedProductsCache == null) {
                mLimitedProductsCache = new DataCacheImpl.LimitedProductsCache(mContext);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return mLimitedProductsCache;
    }

    public DataCacheImpl.DiscoveryCache getDiscoveryCache() {
        
        try {
            if (mDiscoveryCache == null) {
                mDiscoveryCache = new DataCacheImpl.DiscoveryCache(mContext);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return mDiscoveryCache;
    }

    /**
     * No reuse check: each call builds a cache for bigCId and overwrites the field; if that
     * throws, the field's earlier value, possibly for another id, or null comes back.
     */
    public DataCacheImpl.CategoryBannerCache getCategoryBannerCache(String bigCId) {
     
        try {
            mCategoryBannerCache = new DataCacheImpl.CategoryBannerCache(mContext, bigCId);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return mCategoryBannerCache;
    }

    public DataCacheImpl.CategoryNewCache getCategoryNewCache(String bigCId) {
        
        try {
            mCategoryNewCache = new DataCacheImpl.CategoryNewCache(mContext, bigCId);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return mCategoryNewCache;
    }

    public DataCacheImpl.BigCategoryCache getBigCategoryCache() {
        try {
            if (mBigCategoryCache == null) {
                mBigCategoryCache = new DataCacheImpl.BigCategoryCache(mContext);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return mBigCategoryCache;
    }

}
