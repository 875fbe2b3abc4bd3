/*
 * Sets up, once per process start, the shared objects other code reads through public statics:
 * preferences, the database and cache factories, device info, the User-Agent, the future factory,
 * the image loader with its placeholder options and the launch-ad disk cache. onCreate fixes the
 * order. The instance is stored before OuerFutureImpl is built, and the preferences and DAO
 * factory exist before the saved user is read back through them. Launch-ad bytes go in through
 * addBitmapToDiskCache under an MD5 key from hashKeyForDisk. The background service is started
 * only when the process name equals the package name.
 */
package com.torbeno.android.imei.system.global;

import android.app.Application;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebSettings;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.internal.DiskLruCache;
import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.agnetty.utils.MD5Util;
import com.torbeno.android.imei.data.bean.base.AppInfo;
import com.torbeno.android.imei.data.bean.table.User;
import com.torbeno.android.imei.data.cache.CacheFactory;
import com.torbeno.android.imei.data.db.DaoFactory;
import com.torbeno.android.imei.data.pref.OuerPreferences;
import com.torbeno.android.imei.future.impl.OuerFutureImpl;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.receiver.CookieInValidReceiver;
import com.torbeno.android.imei.utils.OuerUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: builds at start the objects every screen reads through these statics (futures,
 * preferences, database, caches, image loader, device info) and restores the signed-in user.
 */
public class OuerApplication extends Application {
    /** Size limit of the launch-ad disk cache. */
    private static final long AD_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Set first in onCreate; getInstance returns null until the application has been created.
     */
    private static OuerApplication mInstance;

    /**
     * These statics are null until onCreate assigns them, so code that reads them must run after
     * application start.
     */
    public static OuerFutureImpl      mOuerFuture;
    public static OuerPreferences     mPreferences;
    public static DaoFactory          mDaoFactory;
    public static CacheFactory        mCacheFactory;
    public static ImageLoader         mImageLoader;
    /** Pictures: placeholder while loading and for a missing or failed image. */
    public static DisplayImageOptions mDefaultOptions;
    /** User avatars: the default avatar while loading and for a missing or failed image. */
    public static DisplayImageOptions mAvatarOptions;
    /** The other-version screens' names for the same two kinds of options. */
    public static DisplayImageOptions mAvatarOptionstwo;
    public static DisplayImageOptions mDefaultFreeOptions;
    /** The signed-in user, null when signed out. */
    public static User                mUser;
    /**
     * Comes from OuerUtil.getAppInfo; its channel is the last part of the User-Agent.
     */
    public static AppInfo             mAppInfo;
    /** Launch-ad images, one value per entry, keyed by hashKeyForDisk(image url). */
    public static DiskLruCache        mDiskLruCache;
    /** True while the login screen is open, so a 401 does not open it twice. */
    public static boolean             mIsLoginShow;
    /** How the launch ad ended: 0 skipped or none shown, 1 ran its full time. */
    public static int                 advertdialogcount;
    public static List<String>        adurls = new ArrayList<String>();

    /**
     * Built once in onCreate; getUA hands back this same string for the life of the process.
     */
    private String mUA;

    @Override
    public void onCreate() {
        super.onCreate();

        // OuerFutureImpl reads the instance in its constructor.
        mInstance = this;

        // Must exist before the user lookup below, which reads the saved user id from it.
        mPreferences = new OuerPreferences(this);
        mDaoFactory = DaoFactory.getInstance(this);
        mCacheFactory = CacheFactory.getInstance(this);
        mAppInfo = OuerUtil.getAppInfo(this);
        // Built after mAppInfo, whose channel it appends. The static
        // WebSettings.getDefaultUserAgent needs only a Context, so no WebView has to exist yet.
        mUA = WebSettings.getDefaultUserAgent(this) + " imei/" + OuerUtil.getVersionName(this) + " "
                + mAppInfo.getAppChannel();
        mOuerFuture = new OuerFutureImpl(this);

        // The login handlers save the user row and its id; the id left in the preferences is the
        // user still signed in.
        mUser = mDaoFactory.getUserDao().getUser(mPreferences.getUserId());

        // The default loader, which the bitmapfun fetcher shares.
        mImageLoader = OuerUtil.getImageLoader(this, "");
        mDefaultOptions = newOptions(R.drawable.common_default_pic);
        mAvatarOptions = newOptions(R.drawable.user_default_avatar);
        // Aliases, not copies: the second names point at the very same option objects, so they
        // always show the same placeholders.
        mAvatarOptionstwo = mAvatarOptions;
        mDefaultFreeOptions = mDefaultOptions;

        try {
            // The version code is the cache's app version, and DiskLruCache discards stored
            // entries when it changes, so a new app version starts with an empty ad cache. Each
            // entry holds one value, and the total is capped at AD_CACHE_SIZE, beyond which the
            // least recently used entries are evicted.
            mDiskLruCache = DiskLruCache.open(new File(getCacheDir(), "advert"), OuerUtil.getVersionCode(this), 1,
                    AD_CACHE_SIZE);
        } catch (IOException e) {
            // On failure mDiskLruCache stays null and the rest of start-up still runs.
            LogUtil.e("advert cache: " + e);
        }

        // The expired-cookie broadcast is sent through LocalBroadcastManager, which reaches only
        // receivers registered here at runtime.
        LocalBroadcastManager.getInstance(this).registerReceiver(new CookieInValidReceiver(),
                new IntentFilter(OuerCst.BROADCAST_ACTION.COOKIE_INVALID_ACTION));

        // Push registration and other background work; not in the push SDK's own processes.
        if (getPackageName().equals(OuerUtil.getProcessName(this))) {
            OuerDispatcher.startOuerService(this);
        }
    }

    /**
     * Uses one drawable for loading, an empty URI and a failure. RGB_565 decodes at 2 bytes per
     * pixel instead of the 4 of ARGB_8888 and drops transparency.
     */
    private static DisplayImageOptions newOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static OuerApplication getInstance() {
        return mInstance;
    }

    /**
     * User-Agent of every request: the system web UA, then "imei/" version name and channel.
     */
    public String getUA() {
        return mUA;
    }

    /**
     * The app's language and country joined by a dash, e.g. "zh-CN".
     */
    public String getLocale() {
        // Read from the current configuration, so the result follows a language change. A locale
        // with no country gives e.g. "en-".
        Locale locale = getResources().getConfiguration().locale;
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Disk-cache key of a URL: its MD5 in 32 lower-case hex digits (DiskLruCache keys allow only
     * [a-z0-9_-]).
     */
    public static String hashKeyForDisk(String key) {
        return MD5Util.getStringMD5(key);
    }

    /**
     * Stores a downloaded launch-ad image under hashKeyForDisk(url), where the next launch looks
     * it up. It goes to disk, not memory, because it must outlive the process.
     */
    public static void addBitmapToDiskCache(String url, byte[] data) {
        try {
            // null while another edit of the same entry is open; this image is then dropped.
            DiskLruCache.Editor editor = mDiskLruCache.edit(hashKeyForDisk(url));
            if (editor != null) {
                // Index 0 is the only value slot, because the cache was opened with one value per
                // entry.
                OutputStream out = editor.newOutputStream(0);
                out.write(data);
                out.close();
                // commit publishes the written bytes under the key; until then a reader of the key
                // still sees the earlier value, if any.
                editor.commit();
                // flush writes the journal at once, so the entry stays recorded even if the
                // process dies before the cache is closed.
                mDiskLruCache.flush();
            }
        } catch (IOException e) {
            LogUtil.e("advert cache: " + e);
        }
    }
}
