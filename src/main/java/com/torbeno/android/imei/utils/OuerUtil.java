/*
 * Static helpers shared across the app: unit conversion, device and package queries, toasts,
 * soft-keyboard control, one download-progress notification, image loading and ad click routing.
 * getAppInfo gathers device, package and display values into one AppInfo, calling getVersionCode,
 * getVersionName, getAppChannel (which uses getMetaValue) and getWebUA. Images come in three ways:
 * Universal Image Loader instances kept per cache directory in DIR_IMAGE_LOADERS, async HTTP
 * downloads decoded into GIF drawables, and a bitmap ImageFetcher built fresh on each call. The
 * five advertclickListener overloads route a tapped item by its adContentType string to video
 * playback or an OuerDispatcher screen, and ClickAdvertNums sends a GET carrying the ad id. The
 * class itself keeps only DIR_IMAGE_LOADERS and the fixed notification id that ties
 * nofityAppDownload to cancelAppDownload.
 */
package com.torbeno.android.imei.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.almevel.news.R;
import com.example.android.bitmapfun.util.ImageCache;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.WebpFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.WebpImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.agnetty.utils.StorageUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.AppInfo;
import com.torbeno.android.imei.data.bean.base.DiscoveryBanner;
import com.torbeno.android.imei.data.bean.base.EditorRecommendItem;
import com.torbeno.android.imei.data.bean.base.HomeBanner;
import com.torbeno.android.imei.data.bean.base.HomeMidBanner;
import com.torbeno.android.imei.data.bean.base.LimitedProductItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.VideoPlayListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class OuerUtil {
	/**
	 * Shared by nofityAppDownload and cancelAppDownload: reusing one id makes each progress update
	 * replace the same notification, and lets cancel remove exactly that one.
	 */
	private static final int APP_DOWNLOAD_NOTIFY_ID = 0;

	/**
	 * Walks the running app processes and returns the name of the entry whose pid equals this
	 * process's pid; returns null when the loop finds no match.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * Rounds half up for positive input by adding 0.5 before truncating, e.g. 10 dp at density 1.5
	 * gives 15.5 and becomes 15; for negative input truncation goes toward zero, so -10 dp gives
	 * -14.5 and becomes -14.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same +0.5 rounding, e.g. 100 px at density 3.0 gives 33.83 and
	 * becomes 33.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Reads the top activity of the most recent task; the task list must hold at least one entry
	 * because get(0) is taken without a check.
	 */
	public static String getTopPackageName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		return cn.getPackageName();
	}
	
	/**
	 * Same lookup as getTopPackageName but returns the fully qualified activity class name instead
	 * of its package.
	 */
	public static String getTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		return cn.getClassName();
	}
	
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits of screenLayout, so LARGE and XLARGE both count as
		// tablet while SMALL and NORMAL do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Does nothing when context is null or resId is not positive.
	 */
	public static void toast(Context context, int resId) {
		if (null != context && resId > 0) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing when context is null or the text is blank by StringUtil.isBlank.
	 */
	public static void toast(Context context, String text) {
		if (null != context && !StringUtil.isBlank(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The duration must be positive, and since Toast.LENGTH_SHORT is 0 a call with it shows
	 * nothing; Toast.LENGTH_LONG (1) passes the check.
	 */
	public static void toast(Context context, int resId, int duration) {
		if (null != context && resId > 0 && duration > 0) {
			Toast.makeText(context, resId, duration).show();
		}
	}

	/**
	 * Same rule as the resource overload: Toast.LENGTH_SHORT (0) fails the duration check, so only
	 * a positive duration shows text.
	 */
	public static void toast(Context context, String text, int duration) {
		if (null != context && !StringUtil.isBlank(text) && duration > 0) {
			Toast.makeText(context, text, duration).show();
		}
	}

	/**
	 * Reads a string from the application's manifest meta-data. Any exception, including a missing
	 * metaData bundle, is logged and leaves the empty-string default; a bundle without the key
	 * returns whatever getString returns for it.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String metaValue = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			metaValue = appInfo.metaData.getString(metaKey);
		} catch (Exception e) {
			LogUtil.e("Can't find meta " + metaKey);
		}
		return metaValue;
	}

	/**
	 * Falls back to "imei" when the OUER_CHANNEL meta-data lookup is blank, so callers always get
	 * a channel name.
	 */
	public static String getAppChannel(Context context) {
		String channel = getMetaValue(context, "OUER_CHANNEL");
		if (StringUtil.isBlank(channel)) {
			channel = "imei";
		}
		return channel;
	}

	/**
	 * Builds a throwaway WebView just to read its default user agent, so it has to run where a
	 * WebView can be created, which on Android is the main thread.
	 */
	public static String getWebUA(Context ctx) {
		WebView webview = new WebView(ctx);
		WebSettings settings = webview.getSettings();
		return settings.getUserAgentString();
	}
	
	
	/**
	 * Joins language and country with a hyphen, e.g. "zh-CN"; a locale with no country gives a
	 * trailing hyphen such as "en-".
	 */
	public static String getLocale() {
		Locale locales = Locale.getDefault();
		return locales.getLanguage() + "-" + locales.getCountry();
	}

	/**
	 * Each device field that comes back blank is replaced by "unknown" before it is stored, so
	 * AppInfo never carries a blank manufacturer, model, IMEI, Android ID or IMSI.
	 */
	public static AppInfo getAppInfo(Context ctx) {
		AppInfo info = new AppInfo();
		if (StringUtil.isBlank(Build.MANUFACTURER)) {
			info.setManufacturer("unknown");
		} else {
			info.setManufacturer(Build.MANUFACTURER);
		}
		if (StringUtil.isBlank(Build.MODEL)) {
			info.setModel("unknown");
		} else {
			info.setModel(Build.MODEL);
		}
		info.setSdk((short) Build.VERSION.SDK_INT);
		String osId = DeviceUtil.getAndroidID(ctx);
		if (StringUtil.isBlank(osId)) {
			osId = "unknown";
		}
		String imei = DeviceUtil.getImei(ctx);
		if (StringUtil.isBlank(imei)) {
			imei = "unknown";
		}
		info.setImei(imei);
		info.setOsId(osId);
		// deviceId depends on the already-defaulted values, e.g. IMEI "unknown" and Android ID
		// "abc" encode "unknown|abc". Base64.DEFAULT wraps lines and ends the output with a
		// newline, and getBytes uses the platform default charset.
		String deviceId = Base64.encodeToString((imei + "|" + osId).getBytes(),
				Base64.DEFAULT);
		info.setDeviceId(deviceId);
		String imsi = DeviceUtil.getImsi(ctx);
		if (StringUtil.isBlank(imsi)) {
			info.setImsi("unknown");
		} else {
			info.setImsi(imsi);
		}
		// The release string follows "Android" with no separator.
		info.setVersion("Android" + Build.VERSION.RELEASE);
		info.setVersionCode(getVersionCode(ctx));
		info.setVersionName(getVersionName(ctx));
		info.setAppChannel(getAppChannel(ctx));
		info.setWebUA(getWebUA(ctx));
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// Width and height come from the current display metrics, so the orientation at call time
		// decides which number comes first, e.g. "1080x1920" in portrait.
		info.setSize(dm.widthPixels + "x" + dm.heightPixels);
		LogUtil.d(info.toString());
		return info;
	}

	/**
	 * Returns 0 when the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int code = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			code = pi.versionCode;
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * Returns "unknown" when the package lookup throws, otherwise whatever versionName the package
	 * reports.
	 */
	public static String getVersionName(Context context) {
		String name = "unknown";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			name = pi.versionName;
		} catch (Exception e) {
		}
		return name;
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept, and one axis may grow while
	 * the other shrinks: a 200x100 bitmap with target 100x300 gets factors 0.5 and 3.0 and becomes
	 * 100x300. When neither target side is smaller the same bitmap is returned, and invalid input
	 * returns null.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (null != bitmap && width > 0 && height > 0) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// 目标尺寸小于原图时才缩放
			if (width < w || height < h) {
				Matrix matrix = new Matrix();
				float scaleWidth = ((float) width / w);
				float scaleHeight = ((float) height / h);
				matrix.postScale(scaleWidth, scaleHeight);// 缩放（长/width：宽/height）
				return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
						true);// 此方法创建图片
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * Posts an ongoing notification showing the progress value formatted into
	 * common_download_progress; ongoing means the user cannot swipe it away, so cancelAppDownload
	 * must be called to remove it.
	 */
	public static void nofityAppDownload(Context ctx, int progress) {

		Notification notification = new NotificationCompat.Builder(ctx)
				.setContentTitle(ctx.getString(R.string.common_download_title))
				.setContentText(
						ctx.getString(R.string.common_download_progress,
								progress))
				.setTicker(ctx.getString(R.string.common_download_ticker))
				.setContentIntent(
						PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
				.setWhen(System.currentTimeMillis())
				.setOngoing(true)
				.setSmallIcon(R.drawable.common_launcher_ic)
				.setDefaults(Notification.DEFAULT_LIGHTS).build();

		// 通过通知管理器来发起通知。如果id不同，则每click，在statusbar都会增加一个消息
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(APP_DOWNLOAD_NOTIFY_ID, notification);
	}

	public static void cancelAppDownload(Context ctx) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(APP_DOWNLOAD_NOTIFY_ID);
	}

	/**
	 * Hides the keyboard only when the input method is active and the activity has a focused view,
	 * since the window token comes from that view.
	 */
	public static void hideInputManager(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View view = activity.getCurrentFocus();
			if (null != view) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Waits 500 ms through OuerApplication.mOuerFuture before showing the keyboard, so the view it
	 * targets is whichever one holds focus when the delay ends, not at call time.
	 */
	public static void showInputManager(final Activity activity) {
		OuerApplication.mOuerFuture.delay(500, new OuerFutureListener(activity) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				View view = activity.getCurrentFocus();
				if (null != view) {
					imm.showSoftInput(view, 0);
				}
			}
		});

	}

	/**
	 * One ImageLoader per cache directory name, so each directory gets its own loader,
	 * configuration and memory cache; a blank name uses the global singleton instead.
	 */
	private static final java.util.Map<String, ImageLoader> DIR_IMAGE_LOADERS = new java.util.concurrent.ConcurrentHashMap<String, ImageLoader>();
	public static ImageLoader getImageLoader(Context ctx, String dir) {
		ImageLoader mImageLoader;

		if (StringUtil.isBlank(dir)) {
			mImageLoader = ImageLoader.getInstance();
		} else {
			// The anonymous subclass is needed because ImageLoader's constructor is protected;
			// computeIfAbsent returns the existing loader for a name already seen.
			mImageLoader = DIR_IMAGE_LOADERS.computeIfAbsent(dir, d -> new ImageLoader() {});
		}

		// Configuration happens only on the first request for a loader, so later calls with the
		// same dir reuse the first setup and a different Context is ignored.
		if (!mImageLoader.isInited()) {
			// The disk cache lives in a subfolder named after dir inside the directory
			// StorageUtil.createFileDir returns.
			String cacheDir = StorageUtil.createFileDir(ctx, 6)
					+ File.separator + dir;
			// ImageLoader配置参数
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(500))
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
			// Three worker threads below normal priority, LIFO order so the most recently
			// requested images load first, one cached size per image in a 16 MB frequency-limited
			// memory cache, WebP-capable decoding, and a size-unlimited disk cache.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					ctx)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new UsingFreqLimitedMemoryCache(16 * 1024 * 1024))
					.imageDecoder(new WebpImageDecoder(OuerCst.DEBUG))
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCache(
							new UnlimitedDiskCache(new File(cacheDir), null,
									new WebpFileNameGenerator()))
					.defaultDisplayImageOptions(defaultOptions).build();
			mImageLoader.init(config);
		}
		return mImageLoader;
	}
	
	/**
	 * Downloads the bytes at the key URL and sets them, decoded as an animated GIF, as the view's
	 * background.
	 */
	public static void loadImagefootAdGif(String key,final GifImageView gif){
	
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		
		asyncHttpClient.get(key,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
					GifDrawable gifFromStream;
				try {
					// A decode failure is only printed; the view keeps its previous background.
					gifFromStream = new GifDrawable(responseBody);
					gif.setBackgroundDrawable(gifFromStream);
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			

			}

			@Override
			public void onFinish() {
				super.onFinish();
				gif.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});

	
	
	}
	/**
	 * Same download and decode as loadImagefootAdGif, and when the request finishes it also shows
	 * the advert and backgroud views.
	 */
	public static void loadImageDialogfootAdGif(String key,final GifImageView gif,final ImageView advert,final ImageView backgroud){
		
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		
		asyncHttpClient.get(key,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
					GifDrawable gifFromStream;
				try {
					gifFromStream = new GifDrawable(responseBody);
					gif.setBackgroundDrawable(gifFromStream);
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			

			}

			@Override
			public void onFinish() {
				super.onFinish();
				gif.setVisibility(View.VISIBLE);
				advert.setVisibility(View.VISIBLE);
				backgroud.setVisibility(View.VISIBLE);
				// Alpha 200 out of 255 leaves the backdrop about 78% opaque, letting content
				// behind it show through.
				backgroud.getBackground().setAlpha(200);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});

	
	
	}
	/**
	 * Builds a new ImageFetcher with a 300x300 target and an ImageCache under a fixed cache name
	 * on every call, then starts loading the URL into img.
	 */
	public static void getImage(String url,ImageView img,Context context){
		ImageFetcher imageFetcher;
		
		ImageCache.ImageCacheParams cacheParams;
		
		
		  //广告图片
		imageFetcher = new ImageFetcher(context, 300, 300);
		cacheParams = new ImageCache.ImageCacheParams("aimeiwang");
		ImageCache mImageCache = new ImageCache(context, cacheParams);
		imageFetcher.setImageCache(mImageCache);

       imageFetcher.loadImage(url, img);
		
		// Runs right after loadImage returns, so the view is shown before the image has
		// necessarily arrived.
		img.setVisibility(View.VISIBLE);
	
	}
	/**
	 * Same loading as getImage, then shows the image, advert and backgroud views at once and dims
	 * the backdrop to alpha 200 of 255.
	 */
	public static void getImageHomeDialog(String url,ImageView img,Context context,ImageView advert,ImageView backgroud){
		ImageFetcher imageFetcher;
		
		ImageCache.ImageCacheParams cacheParams;
		
		
		  //广告图片
		imageFetcher = new ImageFetcher(context, 300, 300);
		cacheParams = new ImageCache.ImageCacheParams("aimeiwang");
		ImageCache mImageCache = new ImageCache(context, cacheParams);
		imageFetcher.setImageCache(mImageCache);

       imageFetcher.loadImage(url, img);
		
		  img.setVisibility(View.INVISIBLE);
	
		  img.setVisibility(View.VISIBLE);
		  advert.setVisibility(View.VISIBLE);
		  backgroud.setVisibility(View.VISIBLE);
		  backgroud.getBackground().setAlpha(200);
	}
	
	/**
	 * Chooses the action by adContentType: "videoSdk" plays videoId through the video SDK, "web"
	 * and "videoLink" open adLink or adVideoUrl in the web advert screen, "try" and "product" open
	 * the product screen in try or buy mode, and "infomation" and "post" open their screens by
	 * adContentId. Any other or null type does nothing, since each comparison calls equals on the
	 * literal. The other four overloads repeat this table, so a new type has to be added to each.
	 */
	public static void advertclickListener(final Context mAct, EditorRecommendItem data,final int videoId){
		
		//点击广告项 
		if("videoSdk".equals(data.adContentType)){
			PingcooVideo.getInstance().play(mAct, videoId, new VideoPlayListener() {
				
				@Override
				public void onUncompleted() {
					
					
				}
				
				@Override
				public void onSuccessed() {
				
					
				}
				
				// Playback failure is the only callback that reaches the user, as a long toast;
				// uncompleted and successful playback are ignored.
				@Override
				public void onFailed(int errorCode) {
					Toast.makeText(mAct, "播放失败 ", Toast.LENGTH_LONG).show();
					
				}
			});
			
			
		}else if("web".equals(data.adContentType)){
		//连接
			OuerDispatcher.goWebAdvertActivity(mAct, data.adLink);
			
		}else if("videoLink".equals(data.adContentType)){
			//视频链接
			OuerDispatcher.goWebAdvertActivity(mAct, data.adVideoUrl);
			
		}else if("try".equals(data.adContentType)){
			//商品 试用
			OuerDispatcher.goProductActivity(mAct, data.adContentId, "try");
	
			
		}else if("product".equals(data.adContentType)){
			//商品 点击购买
			OuerDispatcher.goProductActivity(mAct, data.adContentId, "buy");
		}
		else if("infomation".equals(data.adContentType)){
			//资讯
			OuerDispatcher.goInfomationActivity(mAct, data.adContentId);
		}

		else if("post".equals(data.adContentType)){
			//帖子
			OuerDispatcher.goPostActivity(mAct, data.adContentId);
		}	
	}
	
	/**
	 * Same routing table as the EditorRecommendItem overload, applied to a HomeMidBanner's public
	 * fields.
	 */
	public static void advertclickListener(final Context mAct, HomeMidBanner data,final int videoId){
		
		//点击首页广告项 
		if("videoSdk".equals(data.adContentType)){
			PingcooVideo.getInstance().play(mAct, videoId, new VideoPlayListener() {
				
				@Override
				public void onUncompleted() {
					
					
				}
				
				@Override
				public void onSuccessed() {
				
					
				}
				
				@Override
				public void onFailed(int errorCode) {
					Toast.makeText(mAct, "播放失败 ", Toast.LENGTH_LONG).show();
					
				}
			});
			
			
		}else if("web".equals(data.adContentType)){
		//连接
			OuerDispatcher.goWebAdvertActivity(mAct, data.adLink);
			
		}else if("videoLink".equals(data.adContentType)){
			//视频链接
			OuerDispatcher.goWebAdvertActivity(mAct, data.adVideoUrl);
			
		}else if("try".equals(data.adContentType)){
			//商品 试用
			OuerDispatcher.goProductActivity(mAct, data.adContentId, "try");
	
			
		}else if("product".equals(data.adContentType)){
			//商品 点击购买
			OuerDispatcher.goProductActivity(mAct, data.adContentId, "buy");
		}
		else if("infomation".equals(data.adContentType)){
			//资讯
			OuerDispatcher.goInfomationActivity(mAct, data.adContentId);
		}

		else if("post".equals(data.adContentType)){
			//帖子
			OuerDispatcher.goPostActivity(mAct, data.adContentId);
		}	
	}
	/**
	 * Same routing table, read through HomeBanner's getters instead of public fields.
	 */
	public static void advertclickListener(final Context mAct, HomeBanner data,final int videoId){
		
		//点击首页广告项 
		if("videoSdk".equals(data.getAdContentType())){
			PingcooVideo.getInstance().play(mAct, videoId, new VideoPlayListener() {
				
				@Override
				public void onUncompleted() {
					
					
				}
				
				@Override
				public void onSuccessed() {
				
					
				}
				
				@Override
				public void onFailed(int errorCode) {
					Toast.makeText(mAct, "播放失败 ", Toast.LENGTH_LONG).show();
					
				}
			});
			
			
		}else if("web".equals(data.getAdContentType())){
		//连接
			OuerDispatcher.goWebAdvertActivity(mAct, data.getAdLink());
			
		}else if("videoLink".equals(data.getAdContentType())){
			//视频链接
			OuerDispatcher.goWebAdvertActivity(mAct, data.getAdVideoUrl());
			
		}else if("try".equals(data.getAdContentType())){
			//商品 试用
			OuerDispatcher.goProductActivity(mAct, data.getAdContentId(), "try");
	
			
		}else if("product".equals(data.getAdContentType())){
			//商品 点击购买
			OuerDispatcher.goProductActivity(mAct, data.getAdContentId(), "buy");
		}
		else if("infomation".equals(data.getAdContentType())){
			//资讯
			OuerDispatcher.goInfomationActivity(mAct, data.getAdContentId());
		}

		else if("post".equals(data.getAdContentType())){
			//帖子
			OuerDispatcher.goPostActivity(mAct, data.getAdContentId());
		}	
	}	
	/**
	 * Same routing table, applied to a LimitedProductItem's public fields.
	 */
	public static void advertclickListener(final Context mAct, LimitedProductItem data,final int videoId){
		
		//点击广告项 
		if("videoSdk".equals(data.adContentType)){
			PingcooVideo.getInstance().play(mAct, videoId, new VideoPlayListener() {
				
				@Override
				public void onUncompleted() {
					
					
				}
				
				@Override
				public void onSuccessed() {
				
					
				}
				
				@Override
				public void onFailed(int errorCode) {
					Toast.makeText(mAct, "播放失败 ", Toast.LENGTH_LONG).show();
					
				}
			});
			
			
		}else if("web".equals(data.adContentType)){
		//连接
			OuerDispatcher.goWebAdvertActivity(mAct, data.adLink);
			
		}else if("videoLink".equals(data.adContentType)){
			//视频链接
			OuerDispatcher.goWebAdvertActivity(mAct, data.adVideoUrl);
			
		}else if("try".equals(data.adContentType)){
			//商品 试用
			OuerDispatcher.goProductActivity(mAct, data.adContentId, "try");
	
			
		}else if("product".equals(data.adContentType)){
			//商品 点击购买
			OuerDispatcher.goProductActivity(mAct, data.adContentId, "buy");
		}
		else if("infomation".equals(data.adContentType)){
			//资讯
			OuerDispatcher.goInfomationActivity(mAct, data.adContentId);
		}

		else if("post".equals(data.adContentType)){
			//帖子
			OuerDispatcher.goPostActivity(mAct, data.adContentId);
		}	
	}
	/**
	 * Same routing table, applied to a DiscoveryBanner's public fields.
	 */
	public static void advertclickListener(final Context mAct, DiscoveryBanner data,final int videoId){
		
		//点击发现广告项 
		if("videoSdk".equals(data.adContentType)){
			PingcooVideo.getInstance().play(mAct, videoId, new VideoPlayListener() {
				
				@Override
				public void onUncompleted() {
					
					
				}
				
				@Override
				public void onSuccessed() {
				
					
				}
				
				@Override
				public void onFailed(int errorCode) {
					Toast.makeText(mAct, "播放失败 ", Toast.LENGTH_LONG).show();
					
				}
			});
			
			
		}else if("web".equals(data.adContentType)){
		//连接
			OuerDispatcher.goWebAdvertActivity(mAct, data.adLink);
			
		}else if("videoLink".equals(data.adContentType)){
			//视频链接
			OuerDispatcher.goWebAdvertActivity(mAct, data.adVideoUrl);
			
		}else if("try".equals(data.adContentType)){
			//商品 试用
			OuerDispatcher.goProductActivity(mAct, data.adContentId, "try");
	
			
		}else if("product".equals(data.adContentType)){
			//商品 点击购买
			OuerDispatcher.goProductActivity(mAct, data.adContentId, "buy");
		}
		else if("infomation".equals(data.adContentType)){
			//资讯
			OuerDispatcher.goInfomationActivity(mAct, data.adContentId);
		}

		else if("post".equals(data.adContentType)){
			//帖子
			OuerDispatcher.goPostActivity(mAct, data.adContentId);
		}	
	}
	
	/**
	 * Appends adId to the ClICKADVERT base URL as it is, with no encoding, and fires an async GET;
	 * success is only logged and failure is ignored, so the caller gets no result either way.
	 */
	public static void ClickAdvertNums(String adId){
		
		String key =OuerCst.REQUEST_API.ClICKADVERT + adId;
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		
		asyncHttpClient.get(key,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.e("advert","ok");

			}

			@Override
			public void onFinish() {
				super.onFinish();
			
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});

	}

}
