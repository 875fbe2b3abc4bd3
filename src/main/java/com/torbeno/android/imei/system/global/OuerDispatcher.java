package com.torbeno.android.imei.system.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.FreeUserProduct;
import com.torbeno.android.imei.data.bean.base.Message;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.system.service.OuerService;
import com.torbeno.android.imei.ui.activity.AboutUsActivity;
import com.torbeno.android.imei.ui.activity.ApplyProductActivity;
import com.torbeno.android.imei.ui.activity.ApplyProductActivityTwo;
import com.torbeno.android.imei.ui.activity.BbsActivity;
import com.torbeno.android.imei.ui.activity.CategoryActivity;
import com.torbeno.android.imei.ui.activity.CollectionActivity;
import com.torbeno.android.imei.ui.activity.CommentActivity;
import com.torbeno.android.imei.ui.activity.CommentReplyDetailActivity;
import com.torbeno.android.imei.ui.activity.FreeUseActivity;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.MessageActivity;
import com.torbeno.android.imei.ui.activity.MyPostsActivity;
import com.torbeno.android.imei.ui.activity.PhotoCropActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.ProductCategoryActivity;
import com.torbeno.android.imei.ui.activity.PublishPostActivity;
import com.torbeno.android.imei.ui.activity.RegisterActivity;
import com.torbeno.android.imei.ui.activity.Search2Activity;
import com.torbeno.android.imei.ui.activity.SettingActivity;
import com.torbeno.android.imei.ui.activity.ShareActivity;
import com.torbeno.android.imei.ui.activity.SplashActivity;
import com.torbeno.android.imei.ui.activity.SuggestActivity;
import com.torbeno.android.imei.ui.activity.WebActivity;

/**
 * 类名称：OuerDispatcher 类描述：统一管理跳转
 */
public class OuerDispatcher {

	/**
	 * @Title: goSplashActivity
	 * @Description: 跳转到SplashActivity
	 * @param context
	 *            上下文对象
	 */
	public static void goSplashActivity(Context context) {
		if (context != null) {
			// No FLAG_ACTIVITY_NEW_TASK is set, so the context passed to these navigation methods
			// should be an Activity. A null context is ignored without any error.
			Intent intent = new Intent(context, SplashActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goMainTabActivity
	 * @Description: 跳转到主页面
	 * @param context
	 *            上下文对象
	 */
	public static void goMainTabActivity(Context context) {
		goMainTabActivity(context, -1, null);
	}

	/**
	 * 
	 * @Title: goMainTabActivity
	 * @Description: 跳转到主页面
	 * @param context
	 *            上下文对象
	 * @param index
	 *            选中主页面tab页的下标
	 */
	public static void goMainTabActivity(Context context, int index) {
		goMainTabActivity(context, index, null);
	}
	
	/**
	 * 
	 * @Title: goMainTabActivity
	 * @Description: 跳转到主页面
	 * @param context
	 *            上下文对象
	 * @param url       跳转到优空链接
	 */
	public static void goMainTabActivity(Context context, String url) {
		goMainTabActivity(context, -1, url);
	}

	/**
	 * 
	 * @Title: goMainTabActivity
	 * @Description: 跳转到主页面
	 * @param context
	 *            上下文对象
	 * @param index
	 *            选中主页面tab页的下标
	 */
	public static void goMainTabActivity(Context context, int index, String url) {
		if (context != null) {
			// The broadcast goes out before the activity starts, so an already running
			// MainTabActivity listening for it can switch tabs. The default index of -1 is passed
			// on unchanged to both the broadcast and the intent.
			sendMainTabChangedBroadcast(context, index);
			Intent intent = new Intent(context, MainTabActivity.class);
			// MainTabActivity reads the selected tab from the "index" extra. Keys in this class
			// must match the names the target activities read.
			intent.putExtra("index", index);
			context.startActivity(intent);
			// A given link opens in the web screen above the main page.
			if (StringUtil.isNotBlank(url)) {
				goWebActivity(context, url);
			}
		}
	}

	/**
	 * @Title: goMessageActivity
	 * @Description: 跳转到消息中心
	 * @param context
	 *            上下文对象
	 */
	public static void goMessageActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, MessageActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goSettingActivity
	 * @Description: 跳转到设置界面
	 * @param context
	 *            上下文对象
	 */
	public static void goSettingActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, SettingActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goAboutUsActivity
	 * @Description: 跳转到关于我们界面
	 * @param context
	 *            上下文对象
	 */
	public static void goAboutUsActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, AboutUsActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goCollectionActivity
	 * @Description: 跳转到收藏夹界面
	 * @param context
	 *            上下文对象
	 */
	public static void goCollectionActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, CollectionActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: goCategoryActivity
	 * @Description: 跳转到分类界面
	 * @param context
	 *            上下文对象
	 * @param categoryId
	 *            分类id
	 */
	public static void goCategoryActivity(Context context, String categoryId,
			String category) {
		if (context != null) {
			Intent intent = new Intent(context, CategoryActivity.class);
			intent.putExtra("categoryId", categoryId);
			intent.putExtra("category", category);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: goInfomationActivity
	 * @Description: 跳转到咨询详情页面
	 * @param context
	 *            上下文对象
	 * @param infoId
	 *            咨询id
	 */
	public static void goInfomationActivity(Context context, String infoId) {
		if (context != null) {
			Intent intent = new Intent(context, InfomationActivity.class);
			// Android's Log throws a NullPointerException when the message is null, so infoId must
			// not be null here.
			Log.i("111111111111111111111111111", infoId);
			intent.putExtra("infoId", infoId);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: goPostActivity
	 * @Description: 跳转到帖子详情
	 * @param context
	 *            上下文对象
	 * @param postId
	 *            帖子 id
	 */
	public static void goPostActivity(Context context, String postId) {
		if (context != null) {
			Intent intent = new Intent(context, PostActivity.class);
			intent.putExtra("postId", postId);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: goWebAdvertActivity
	 * @Description: 跳转到咨询启动页广告的网页
	 * @param context
	 *            上下文对象
	 * @param weburl
	 *            跳转链接
	 */
	public static void goWebAdvertActivity(Context context, String weburl) {
		if (context != null) {
			Intent intent = new Intent(context, WebActivity.class);
			// This shares the "webUrl" key with goWebActivity. No "webTitle" extra is put, so the
			// web screen gets no title from here.
			intent.putExtra("webUrl", weburl);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: goWebActivity
	 * @Description: 跳转到网页
	 * @param context
	 *            上下文对象
	 * @param weburl
	 *            跳转链接
	 */
	public static void goWebActivity(Context context, String weburl) {
		if (context != null) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("webUrl", weburl);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: goProductActivity
	 * @Description: 跳转到商品详情页面
	 * @param context
	 *            上下文对象
	 * @param productId
	 *            商品id
	 * @param site
	 *            商品场景(try 或 buy)
	 */
	public static void goProductActivity(Context context, String productId,
			String site) {
		if (context != null) {
			Intent intent = new Intent(context, ProductActivity.class);
			intent.putExtra("productId", productId);
			// The productSite extra holds "try" or "buy", the same values notifyMessage puts for
			// push messages.
			intent.putExtra("productSite", site);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: goFreeUseActivity
	 * @Description: 跳转到免费试用页面
	 * @param context
	 *            上下文对象
	 */
	public static void goFreeUseActivity(Context context) {

		if (context != null) {
			Intent intent = new Intent(context, FreeUseActivity.class);
			context.startActivity(intent);
		}

	}

	/**
	 * 
	 * @Title: goSuggestActivity
	 * @Description: 跳转到意见反馈页面
	 * @param context
	 *            上下文对象
	 */
	public static void goSuggestActivity(Context context) {

		if (context != null) {
			Intent intent = new Intent(context, SuggestActivity.class);
			context.startActivity(intent);
		}

	}

	/**
	 * 
	 * @Title: goCommentActivity
	 * @Description: 跳转到评论页面
	 * @param context
	 *            上下文对象
	 * @param id
	 *            后台所需要的id，这里可能是商品的id，可能是文章的id
	 * @param contentSpec
	 *            要回复对象的名称
	 * @param isShowInput
	 *            是否显示输入框
	 */
	public static void goCommentActivity(Context context, String id,
			String contentSpec, boolean isShowInput) {
		if (context != null) {
			Intent intent = new Intent(context, CommentActivity.class);
			// The "id" extra carries either a product id or an article id, as the caller decides.
			// The receiving screen treats both the same way.
			intent.putExtra("id", id);
			intent.putExtra("contentSpec", contentSpec);
			intent.putExtra("isShowInput", isShowInput);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goBbsActivity
	 * @Description: 跳转到某个Bbs论坛
	 * @param context
	 *            上下文对象
	 * @param bbsId
	 *            论坛分类id
	 */
	public static void goBbsActivity(Context context, String bbsId,
			String bbsName) {
		if (context != null) {
			Intent intent = new Intent(context, BbsActivity.class);
			intent.putExtra("bbsId", bbsId);
			intent.putExtra("bbsName", bbsName);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goLoginActivity
	 * @Description: 跳转到登录页面
	 * @param context
	 *            上下文对象
	 */
	public static void goLoginActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goRegisterActivity
	 * @Description: 跳转到注册页面
	 * @param context
	 *            上下文对象
	 */
	public static void goRegisterActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, RegisterActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goProductCategoryActivity
	 * @Description: 跳转到商品分类页面
	 * @param context
	 *            上下文对象
	 */
	public static void goProductCategoryActivity(Context context,
			String categoryId, String productCategory) {
		if (context != null) {
			Intent intent = new Intent(context, ProductCategoryActivity.class);
			intent.putExtra("productCategory", productCategory);
			intent.putExtra("categoryId", categoryId);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goSearchActivity
	 * @Description: 跳转到搜索页面
	 * @param context
	 *            上下文对象
	 */
	public static void goSearchActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, Search2Activity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goShareActivity
	 * @Description: 跳转到分享页面
	 * @param context
	 *            上下文对象
	 */
	public static void goShareActivity(Context context, ShareMessage msg,
			boolean showTitleFlag) {
		if (context != null) {
			Intent intent = new Intent(context, ShareActivity.class);
			// ShareActivity reads the message back under the "shareMessage" key, and the title
			// flag under "showTitleFlag".
			intent.putExtra("shareMessage", msg);
			intent.putExtra("showTitleFlag", showTitleFlag);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goApplyProductActivity
	 * @Description: 跳转到申请试用页面
	 * @param context
	 *            上下文对象
	 * @param product
	 *            商品信息
	 */
	public static void goApplyProductActivity(Context context,
			FreeUserProduct product) {
		if (context != null) {
			Intent intent = new Intent(context, ApplyProductActivity.class);
			// The product travels as an intent extra under "freeUseProduct", which is the key
			// ApplyProductActivity reads.
			intent.putExtra("freeUseProduct", product);
			context.startActivity(intent);
		}
	}

	/** 跳转到申请试用页面（试用详情页用，按商品id） */
	public static void goApplyProductActivityTwo(Context context, String productId) {
		if (context != null) {
			Intent intent = new Intent(context, ApplyProductActivityTwo.class);
			intent.putExtra("productID", productId);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goPublishPostActivity
	 * @Description: 发布新贴
	 * @param context
	 *            上下文对象
	 * @param bbsId
	 *            the bbs id
	 * @param bbsCategory
	 *            the bbs name
	 */
	public static void goPublishPostActivity(Context context, String bbsId,
			String bbsCategory) {
		if (context != null) {
			Intent intent = new Intent(context, PublishPostActivity.class);
			// The bbs name is put under "bbsName", the same key goBbsActivity uses, although this
			// parameter is called bbsCategory.
			intent.putExtra("bbsName", bbsCategory);
			intent.putExtra("bbsId", bbsId);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goMyPostsActivity
	 * @Description: 我的发帖页面
	 * @param context
	 *            上下文对象
	 */
	public static void goMyPostsActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, MyPostsActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: goWebActivity
	 * @Description: 跳转到网页
	 * @param context
	 *            上下文对象
	 * @param title
	 *            标题
	 * @param url
	 *            跳转链接
	 */
	public static void goWebActivity(Context context, String title,
			String url) {
		if (context != null) {
			Intent intent = new Intent(context, WebActivity.class);
			// This is the only entry point that passes a title along with the URL.
			intent.putExtra("webTitle", title);
			intent.putExtra("webUrl", url);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goCommentReplyDetailActivity
	 * @Description: 跳转到回复详情页面
	 * @param context
	 *            上下文对象
	 * @param replyUserId
	 *            回复评论id
	 * @param contentSpec
	 *            内容描述（被评论文章的题目）
	 * @param id
	 *            被评论文章的id
	 */
	public static void goCommentReplyDetailActivity(Context context,
			String replyUserId, String contentSpec, String id) {
		if (context != null) {
			Intent intent = new Intent(context,
					CommentReplyDetailActivity.class);
			// The "contentSpec" and "id" keys match those in goCommentActivity, so both screens
			// can read the same extras.
			intent.putExtra("replyUserId", replyUserId);
			intent.putExtra("contentSpec", contentSpec);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * @Title: goPhotoCropActivity
	 * @Description: 跳转到图片裁剪页面
	 * @param fragment
	 *            发起跳转的Fragment
	 * @param filePath
	 *            图片文件路径
	 * @param aspectX
	 *            裁剪框X轴比例，大于0时才传递
	 * @param aspectY
	 *            裁剪框Y轴比例，大于0时才传递
	 * @param isFixableAspect
	 *            是否固定比例
	 * @param requestCode
	 *            requestCode
	 */
	public static void goPhotoCropActivity(Fragment fragment, String filePath,
			int aspectX, int aspectY, boolean isFixableAspect, int requestCode) {
		if (fragment != null) {
			Intent i = new Intent(fragment.getActivity(),
					PhotoCropActivity.class);
			i.putExtra("imgPath", filePath);
			// The aspect ratios are only put on the intent when they are positive. With zero or a
			// negative value the key is absent, so the crop screen falls back to its own default
			// for that axis.
			if (aspectX > 0) {
				i.putExtra("ASPECT_RATIO_X", aspectX);
			}
			if (aspectY > 0) {
				i.putExtra("ASPECT_RATIO_Y", aspectY);
			}
			// Launching through the fragment delivers the result to the fragment's
			// onActivityResult with this requestCode.
			fragment.startActivityForResult(i, requestCode);
		}
	}

	/**
	 * @Title: goTakePhoto
	 * @param oUri
	 *            照片存储路径
	 * @param requestCode
	 *            requestCode
	 * @Description: 拍照
	 */
	public static void goTakePhoto(Fragment fragment, Uri oUri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定存储路径，这样就可以保存原图了
		if (oUri != null) {
			// Without an output URI, the camera app returns only a small bitmap in the result's
			// "data" extra.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, oUri);
		}
		// This check skips the launch when no camera app can handle the intent, which avoids an
		// ActivityNotFoundException. Here the fragment and its activity must be non-null, since
		// unlike the other methods there is no null check.
		if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
			// 启动拍照的Activity
			fragment.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 开启服务
	 * 
	 * @param context
	 *            上下文
	 */
	public static void startOuerService(Context context) {
		if (context != null) {
			Intent serviceIntent = new Intent(context, OuerService.class);
			// Calling this again while the service is running does not create a second instance.
			// Each call is delivered to the running service as another start command.
			context.startService(serviceIntent);
		}
	}

	/**
	 * 
	 * @Title: sendMainTabChangedBroadcast
	 * @Description: 发送MAINTAB_CHANGED_ACTION广播
	 * @param context
	 */
	public static void sendMainTabChangedBroadcast(Context context, int index) {
		if (context != null) {
			Intent intent = new Intent();
			intent.putExtra("index", index);
			intent.setAction("com.torbeno.android.imei.BROADCAST_ACTION.MAINTAB_CHANGED_ACTION");
			// Local broadcasts are delivered only inside this app's process. Receivers must
			// register for exactly this action string and read the tab from the "index" extra.
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * 
	 * @Title: sendLoginBroadcast
	 * @Description: 发送登录成功广播
	 * @param context
	 */
	public static void sendLoginBroadcast(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * 
	 * @Title: sendSearchBroadcast
	 * @Description: 发送搜索广播
	 * @param context
	 */
	public static void sendSearchBroadcast(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction("com.torbeno.android.imei.BROADCAST_ACTION.SEARCH_ACTION");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * 
	 * @Title: sendExitLoginBroadcast
	 * @Description: 发送退出登录广播
	 * @param context
	 */
	public static void sendExitLoginBroadcast(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			// Receivers must match this action string exactly as written, including its spelling.
			intent.setAction("com.torbeno.android.imei.BROADCAST_ACTION.EXITLGOIN_ACTION");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * 
	 * @Title: sendCookieInValidBroadcast
	 * @Description: 发送Cookie失效广播
	 * @param context
	 */
	public static void sendCookieInValidBroadcast(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction("com.torbeno.android.imei.BROADCAST_ACTION.COOKIE_INVALID_ACTION");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * @Title: notifyMessage
	 * @Description: 通知栏提醒
	 * @param context
	 *            上下文对象
	 * @param msg
	 *            消息对象
	 */
	public static void notifyMessage(Context context, Message msg) {
		if (context != null && msg != null) {
			// When push is disabled in preferences, the message is dropped silently and no
			// notification is built.
			if (OuerApplication.mPreferences.getEnablePush()) { // 允许推送
				Notification notification = new Notification();
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent();
				// Every notification intent carries goMain=true, whatever its type.
				intent.putExtra("goMain", true);
				String type = msg.getType();

				// Only these five types set a target class. "product" and "try" both open
				// ProductActivity and differ only in the productSite extra, "buy" or "try". The
				// "web" type reads the URL, while the others read the id.
				if ("infomation".equals(type)) {
					intent.setClass(context, InfomationActivity.class);
					intent.putExtra("infoId", msg.getId());
				} else if ("product".equals(type)) {
					intent.setClass(context, ProductActivity.class);
					intent.putExtra("productId", msg.getId());
					intent.putExtra("productSite", "buy");
				} else if ("post".equals(type)) {
					intent.setClass(context, PostActivity.class);
					intent.putExtra("postId", msg.getId());
				} else if ("web".equals(type)) {
					intent.setClass(context, WebActivity.class);
					intent.putExtra("webUrl", msg.getUrl());
				} else if ("try".equals(type)) {
					intent.setClass(context, ProductActivity.class);
					intent.putExtra("productId", msg.getId());
					intent.putExtra("productSite", "try");
				}

				// NEW_TASK is required because the notification launches from outside any
				// activity. CLEAR_TOP returns to an existing instance of the target and closes the
				// activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The message id is parsed as an int and used both as the PendingIntent request
				// code and, below, as the notification id. A non-numeric id throws
				// NumberFormatException before anything is shown. Two messages with the same id
				// share one PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with the
				// newer message's.
				PendingIntent pIntent = PendingIntent.getActivity(context,
						Integer.valueOf(msg.getMessageId()), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				notification.icon = R.drawable.common_launcher_ic;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击通知栏后自动删除
				// The insert time is taken as seconds and turned into milliseconds. For example,
				// "1400000000" becomes 1400000000000 ms. A non-numeric value throws
				// NumberFormatException here.
				notification.when = Long.valueOf(msg.getInsertTime()) * 1000L; // notification弹出时显示的时间

				String title = msg.getTitle();
				// A blank title falls back to the app name. A null content becomes an empty line
				// rather than null.
				if (StringUtil.isBlank(title)) {
					title = context.getString(R.string.common_app_name);
				}
				String desc = StringUtil.nullToEmpty(msg
						.getContent());
				notification.setLatestEventInfo(context, title, desc, pIntent);

				// Because the id matches the one used for the PendingIntent, a repeated message id
				// replaces the earlier notification instead of adding a second one.
				manager.notify(Integer.valueOf(msg.getMessageId()),
						notification);
			}
		}
	}
}
