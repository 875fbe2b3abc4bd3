/*
 * Starts asynchronous app tasks on the agnetty future framework, with one public method per
 * operation: HTTP calls, local timed tasks, a file download and two multipart uploads. Most HTTP
 * methods copy their arguments into a request bean and pass it, with an endpoint constant from
 * OuerCst.REQUEST_API and a handler class, to a protected exec helper. That helper configures a
 * builder and calls execute, so the caller gets back a future that is already running. Results
 * reach the caller only through the OuerFutureListener it passed in, and the handler class chosen
 * here decides how the response is parsed. The exec helpers and appDownload take their headers
 * from getProperties, while the two upload methods set their own.
 */
package com.torbeno.android.imei.future.impl;

import android.content.Context;

import com.torbeno.android.agnetty.base.bean.BaseRequest;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.download.DownloadFuture;
import com.torbeno.android.agnetty.future.http.HttpFuture;
import com.torbeno.android.agnetty.future.local.LocalFuture;
import com.torbeno.android.agnetty.future.upload.form.FormUploadFile;
import com.torbeno.android.agnetty.future.upload.form.FormUploadFuture;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.req.AddCommentReq;
import com.torbeno.android.imei.data.bean.req.ApplyProductReq;
import com.torbeno.android.imei.data.bean.req.CategoryBannerReq;
import com.torbeno.android.imei.data.bean.req.CategoryNewsReq;
import com.torbeno.android.imei.data.bean.req.CheckUpgradeReq;
import com.torbeno.android.imei.data.bean.req.CollectReq;
import com.torbeno.android.imei.data.bean.req.CommentReq;
import com.torbeno.android.imei.data.bean.req.DeleteArticlesReq;
import com.torbeno.android.imei.data.bean.req.DeleteMyPostReq;
import com.torbeno.android.imei.data.bean.req.DeleteProductReq;
import com.torbeno.android.imei.data.bean.req.EditRecommonReq;
import com.torbeno.android.imei.data.bean.req.ExitLoginReq;
import com.torbeno.android.imei.data.bean.req.GetArticleReq;
import com.torbeno.android.imei.data.bean.req.GetCommentReplyDetailReq;
import com.torbeno.android.imei.data.bean.req.GetCommentReplyReq;
import com.torbeno.android.imei.data.bean.req.GetFreeUseReq;
import com.torbeno.android.imei.data.bean.req.GetMyJoinPostReq;
import com.torbeno.android.imei.data.bean.req.GetMyPostReq;
import com.torbeno.android.imei.data.bean.req.GetProductByCateReq;
import com.torbeno.android.imei.data.bean.req.GetUserInfoReq;
import com.torbeno.android.imei.data.bean.req.HotPostsReq;
import com.torbeno.android.imei.data.bean.req.InfoDetailReq;
import com.torbeno.android.imei.data.bean.req.LoginReq;
import com.torbeno.android.imei.data.bean.req.PostDetailReq;
import com.torbeno.android.imei.data.bean.req.ProductReq;
import com.torbeno.android.imei.data.bean.req.PublishPostReq;
import com.torbeno.android.imei.data.bean.req.RegisterReq;
import com.torbeno.android.imei.data.bean.req.SearchReq;
import com.torbeno.android.imei.data.bean.req.SuggestReq;
import com.torbeno.android.imei.data.bean.req.SysMsgReq;
import com.torbeno.android.imei.data.bean.req.UploadAvatarReq;
import com.torbeno.android.imei.data.bean.req.UseReportReq;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.future.base.defaults.OuerDownloadDefaultHandler;
import com.torbeno.android.imei.future.base.defaults.OuerLocalDefaultHandler;
import com.torbeno.android.imei.future.handler.http.CheckUpgradeHandler;
import com.torbeno.android.imei.future.handler.http.CommentReplyDetailHandler;
import com.torbeno.android.imei.future.handler.http.CommentReplyHandler;
import com.torbeno.android.imei.future.handler.http.ExitLoginHandler;
import com.torbeno.android.imei.future.handler.http.GetArticleHandler;
import com.torbeno.android.imei.future.handler.http.GetBbsNamesHandler;
import com.torbeno.android.imei.future.handler.http.GetCategoryBannerHandler;
import com.torbeno.android.imei.future.handler.http.GetCategoryNewHandler;
import com.torbeno.android.imei.future.handler.http.GetCollectProductHandler;
import com.torbeno.android.imei.future.handler.http.GetCommentHandler;
import com.torbeno.android.imei.future.handler.http.GetDiscoveryHandler;
import com.torbeno.android.imei.future.handler.http.GetEditorRecommendHandler;
import com.torbeno.android.imei.future.handler.http.GetFreeUseHandler;
import com.torbeno.android.imei.future.handler.http.GetHomeBannerHandler;
import com.torbeno.android.imei.future.handler.http.GetHomeCategoryHandler;
import com.torbeno.android.imei.future.handler.http.GetHomeMidBannerHandler;
import com.torbeno.android.imei.future.handler.http.GetHotPostsHandler;
import com.torbeno.android.imei.future.handler.http.GetInfoDetailHandler;
import com.torbeno.android.imei.future.handler.http.GetLimitedProductHandler;
import com.torbeno.android.imei.future.handler.http.GetMyJoinPostHandler;
import com.torbeno.android.imei.future.handler.http.GetMyPostsHandler;
import com.torbeno.android.imei.future.handler.http.GetPostHandler;
import com.torbeno.android.imei.future.handler.http.GetProductCateHandler;
import com.torbeno.android.imei.future.handler.http.GetProductHandler;
import com.torbeno.android.imei.future.handler.http.GetSearchInfoHandler;
import com.torbeno.android.imei.future.handler.http.GetUseReportHandler;
import com.torbeno.android.imei.future.handler.http.GetUserInfoHandler;
import com.torbeno.android.imei.future.handler.http.GetWeiXinTokenHandler;
import com.torbeno.android.imei.future.handler.http.ImeiDefaultHttpHandler;
import com.torbeno.android.imei.future.handler.http.LoginHandler;
import com.torbeno.android.imei.future.handler.http.SysMsgsHandler;
import com.torbeno.android.imei.future.handler.local.ClearCacheHandler;
import com.torbeno.android.imei.future.handler.local.DelaySplashHandler;
import com.torbeno.android.imei.future.handler.upload.PublishPostHandler;
import com.torbeno.android.imei.future.handler.upload.UploadAvatarHandler;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the HTTP, local, main, download and upload groups of IOuerFuture on one object, so one
 * instance built from a Context can serve callers of any group.
 */
public class OuerFutureImpl implements
		IOuerFuture.HTTP,
		IOuerFuture.LOCAL,
		IOuerFuture.MAIN,
		IOuerFuture.DOWNLOAD,
		IOuerFuture.UPLOAD {

	/**
	 * Context handed to every builder this class creates; it is kept for the whole life of the
	 * instance.
	 */
	private Context		 		mContext;
	/**
	 * Application singleton captured once in the constructor and read on each request for the
	 * User-Agent header, and in the upload methods also for the locale.
	 */
	private OuerApplication 	mApplication;
	
	/**
	 * OuerApplication.getInstance() must already return a live instance here, because
	 * getProperties and the upload methods call methods on mApplication without checking it.
	 */
	public OuerFutureImpl(Context context) {
		mContext = context;
		mApplication = OuerApplication.getInstance();
	}

	/**
	 * A new map is built on every call, so each future gets its own header set and a change made
	 * to one request's headers cannot leak into another.
	 */
	private Map<String, String> getProperties() {
		final Map<String, String> properties = new HashMap<String, String>();
		// Declares request bodies as URL-encoded form fields; appDownload also receives this
		// header because it shares the same map.
		properties.put("Content-Type", "application/x-www-form-urlencoded");
		// The locale comes from OuerUtil here, whereas commitPost and uploadAvatar read it from
		// mApplication.getLocale().
		properties.put("Accept-Language", OuerUtil.getLocale());
		properties.put("User-Agent", mApplication.getUA());
		return properties;
	}
	
	/**
	 * Builds a GET HttpFuture and starts it right away. req may be null for endpoints that take no
	 * parameters, as getHomeBanner, getDiscovery and getCategories pass.
	 */
	protected AgnettyFuture execHttpGetFuture(String url, Class<? extends AgnettyHandler> handler, BaseRequest req, OuerFutureListener listener) {
		return new HttpFuture.Builder(mContext, "GET")
			.setUrl(url)
			.setHandler(handler)
			.setData(req)
			.setListener(listener)
			.setProperties(getProperties())
			.execute();
	}
	
	/**
	 * Same as execHttpGetFuture but passes delay to the builder's setDelay, so the request is held
	 * back by that amount before it starts.
	 */
	protected AgnettyFuture execHttpGetDelayFuture(String url, Class<? extends AgnettyHandler> handler, BaseRequest req, int delay, OuerFutureListener listener) {
		return new HttpFuture.Builder(mContext, "GET")
			.setUrl(url)
			.setHandler(handler)
			.setData(req)
			.setDelay(delay)
			.setListener(listener)
			.setProperties(getProperties())
			.execute();
	}

	/**
	 * POST counterpart of execHttpGetFuture. The request bean travels as the builder's data, and
	 * the handler class parses the response before the listener is called.
	 */
	protected AgnettyFuture execHttpPostFuture(String url, Class<? extends AgnettyHandler> handler, BaseRequest req, OuerFutureListener listener) {
		return new HttpFuture.Builder(mContext, "POST")
			.setUrl(url)
			.setHandler(handler)
			.setData(req)
			.setListener(listener)
			.setProperties(getProperties())
			.execute();
	}
	
	/**
	 * POST with a start delay handed to setDelay, otherwise identical to execHttpPostFuture.
	 */
	protected AgnettyFuture execHttpPostDelayFuture(String url, Class<? extends AgnettyHandler> handler, BaseRequest req, int delay, OuerFutureListener listener) {
		return new HttpFuture.Builder(mContext, "POST")
			.setUrl(url)
			.setHandler(handler)
			.setData(req)
			.setDelay(delay)
			.setListener(listener)
			.setProperties(getProperties())
			.execute();
	}
	
	/**
	 * Multipart upload with the shared headers; files is varargs, so calling it with no files
	 * yields an empty array rather than null.
	 */
	protected AgnettyFuture execFormUploadFuture(String url, Class<? extends AgnettyHandler> handler, BaseRequest req, OuerFutureListener listener, FormUploadFile... files) {
		return new FormUploadFuture.Builder(mContext)
			.setUrl(url)
			.setHandler(handler)
			.setData(req)
			.setUploadFiles(files)
			.setListener(listener)
			.setProperties(getProperties())
			.execute();
	}

	/**
	 * The version is an int while the OS type and channel are strings, and all three go into one
	 * CheckUpgradeReq sent by POST.
	 */
	@Override
	public AgnettyFuture checkUpgrade(int version, String osType, String channel, OuerFutureListener listener) {
		CheckUpgradeReq req = new CheckUpgradeReq();
		req.setClientVersion(version);
		req.setOsType(osType);
		req.setChannel(channel);
		return execHttpPostFuture(OuerCst.REQUEST_API.CHEECK_UPGRADE, CheckUpgradeHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture feedback(String content, String contact, OuerFutureListener listener) {
		return null;
	}

	@Override
	public AgnettyFuture getHomeBanner(OuerFutureListener listener) {
		// No request bean is needed, so null is passed as the data and the endpoint constant alone
		// selects the banner set.
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_HOME_BANNER, GetHomeBannerHandler.class, null, listener);
	}

	@Override
	public AgnettyFuture getHomeMidBanner(OuerFutureListener listener) {
		// Same shape as getHomeBanner, with a different endpoint and its own handler.
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_HOME_MID_BANNER, GetHomeMidBannerHandler.class, null, listener);
	}

	/**
	 * page and size are ints set directly on the bean, for example page 1 and size 10 for a first
	 * screen of ten recommendations.
	 */
	@Override
	public AgnettyFuture getEditRecommond(int page, int size, OuerFutureListener listener) {
		EditRecommonReq req = new EditRecommonReq();
		req.setPage(page);
		req.setSize(size);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_GET_EDIT_RECOMMOND, GetEditorRecommendHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getDiscovery(OuerFutureListener listener) {
		// Parameterless GET whose whole meaning lies in the endpoint constant and
		// GetDiscoveryHandler.
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_DISCOVERY, GetDiscoveryHandler.class, null, listener);
	}

	@Override
	public AgnettyFuture getInfomationDetail(String infoId, OuerFutureListener listener) {
		// The single identifier is the only field set before the GET goes out.
		InfoDetailReq req = new InfoDetailReq();
		req.setInfoId(infoId);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_INFOMATION, GetInfoDetailHandler.class, req, listener);
	}

	/**
	 * Unlike most paged calls here, page and size arrive as strings and are passed through
	 * unchanged; contentSpec travels with id to the comments endpoint.
	 */
	@Override
	public AgnettyFuture getComments(String id, String contentSpec, String page, String size, OuerFutureListener listener) {
		CommentReq req = new CommentReq();
		req.setId(id);
		req.setContentSpec(contentSpec);
		req.setPage(page);
		req.setSize(size);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_COMMENTS, GetCommentHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getPost(String postId, OuerFutureListener listener) {
		// The post id alone is sent; GetPostHandler turns the reply into the result the listener
		// receives.
		PostDetailReq req = new PostDetailReq();
		req.setPostId(postId);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_POST, GetPostHandler.class, req, listener);
	}

	/**
	 * Goes out as GET with the generic ImeiDefaultHttpHandler, the same handler used by the
	 * comment, suggest, delete and apply calls whose replies need no dedicated parser.
	 */
	@Override
	public AgnettyFuture collectPostInfoPro(String userId, String contentSpec, String id, OuerFutureListener listener) {
		CollectReq req = new CollectReq();
		req.setId(id);
		req.setUserId(userId);
		req.setContentSpec(contentSpec);
		return execHttpGetFuture(OuerCst.REQUEST_API.COLLECT_INFO_PRO_POST, ImeiDefaultHttpHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getProduct(String productId, String productSite, OuerFutureListener listener) {
		// The site value is set through setSite, so the caller's productSite becomes the bean's
		// site field.
		ProductReq req = new ProductReq();
		req.setProductId(productId);
		req.setSite(productSite);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_PRODUCT, GetProductHandler.class, req, listener);
	}

	/**
	 * Reuses EditRecommonReq purely as a page/size carrier; the endpoint and
	 * GetLimitedProductHandler are what make this the limited-product list.
	 */
	@Override
	public AgnettyFuture getLimitedProducts(int page, int size, OuerFutureListener listener) {
		EditRecommonReq req = new EditRecommonReq();
		req.setPage(page);
		req.setSize(size);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_LIMITED_PRODUCT, GetLimitedProductHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getCategoryBanner(String categoryId, OuerFutureListener listener) {
		// Only the category id is sent; the banner reply is parsed by GetCategoryBannerHandler.
		CategoryBannerReq req = new CategoryBannerReq();
		req.setCategoryId(categoryId);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_CATEGORY_BANNER, GetCategoryBannerHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getCategoryNews(String categoryId, int page, int size, OuerFutureListener listener) {
		// The category id plus int paging, sent as GET and parsed by GetCategoryNewHandler.
		CategoryNewsReq req = new CategoryNewsReq();
		req.setCategoryId(categoryId);
		req.setPage(page);
		req.setSize(size);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_CATEGORY_NEWS, GetCategoryNewHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getHotPostsByBbsId(String bbsId, int page, int size, OuerFutureListener listener) {
		// HotPostsReq takes page and size as strings, so the ints are converted with
		// String.valueOf: page 2 and size 20 are sent as "2" and "20". This request goes by POST.
		HotPostsReq req = new HotPostsReq();
		req.setBbsId(bbsId);
		req.setPage(String.valueOf(page));
		req.setSize(String.valueOf(size));
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_HOT_HOSTS_BY_BBSID, GetHotPostsHandler.class, req, listener);
	}
	
	@Override
	public AgnettyFuture login(String authToken, String refreshToken, String expireTime, String openId, String authSite, String userName, String pwd, String encrypt, OuerFutureListener listener) {
		// Every credential argument is copied into the bean, the token fields and the user
		// name/password fields alike, and no choice between them is made here.
		LoginReq req = new LoginReq();
		req.setAuthSite(authSite);
		req.setAuthToken(authToken);
		req.setEncrypt(encrypt);
		req.setExpireTime(expireTime);
		req.setOpenId(openId);
		req.setPwd(pwd);
		req.setUserName(userName);
		req.setRefreshToken(refreshToken);
		return execHttpPostFuture(OuerCst.REQUEST_API.LOGIN, LoginHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getUserInfo(String userId, OuerFutureListener listener) {
		// The caller's userId is stored through setUid.
		GetUserInfoReq req = new GetUserInfoReq();
		req.setUid(userId);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_USER_INFO, GetUserInfoHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture register(String email, String userName, String password, String passwordAgain, OuerFutureListener listener) {
		// passwordAgain is forwarded as given and is not compared with password here; the reply
		// goes through LoginHandler, the same handler login uses.
		RegisterReq req = new RegisterReq();
		req.setEmail(email);
		req.setPassword(password);
		req.setPasswordAgain(passwordAgain);
		req.setUserName(userName);
		return execHttpPostFuture(OuerCst.REQUEST_API.REGISTER, LoginHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getProductCategory(OuerFutureListener listener) {
		// Parameterless GET for the product category list.
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_PRODUCT_CATEGORY, GetProductCateHandler.class, null, listener);
	}

	@Override
	public AgnettyFuture getProductByCategoryId(String productCategoryId, int page, int size, OuerFutureListener listener) {
		// Its reply is parsed by GetLimitedProductHandler, so a category's product list comes back
		// in the same form as getLimitedProducts.
		GetProductByCateReq req = new GetProductByCateReq();
		req.setProductCategory(productCategoryId);
		req.setPage(page);
		req.setSize(size);
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_PRODUCT_BY_CATEGORY, GetLimitedProductHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture searchByContent(String contentSpec, String keyName, int page, int size, OuerFutureListener listener) {
		// contentSpec and keyName are sent together with int paging to the search endpoint.
		SearchReq req = new SearchReq();
		req.setContentSpec(contentSpec);
		req.setKeyName(keyName);
		req.setPage(page);
		req.setSize(size);
		return execHttpGetFuture(OuerCst.REQUEST_API.SEARCH_BY_KEY_NAME, GetSearchInfoHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture exitLogin(String userId, OuerFutureListener listener) {
		// Only the user id is sent, as a GET, and ExitLoginHandler handles the reply.
		ExitLoginReq req = new ExitLoginReq();
		req.setUserId(userId);
		return execHttpGetFuture(OuerCst.REQUEST_API.EXIT_LOGIN, ExitLoginHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture addComment(String userId, String id, String contentSpec, String content, String replyId, OuerFutureListener listener) {
		// replyId is passed through unchanged with the comment text, and the request goes out as
		// GET with the default handler.
		AddCommentReq req = new AddCommentReq();
		req.setUserId(userId);
		req.setId(id);
		req.setContentSpec(contentSpec);
		req.setContent(content);
		req.setReplyId(replyId);
		return execHttpGetFuture(OuerCst.REQUEST_API.ADD_COMMENT, ImeiDefaultHttpHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getMyJoinPosts(String userId, int page, int size, OuerFutureListener listener) {
		// Like getHotPostsByBbsId, page and size become strings before the POST.
		GetMyJoinPostReq req = new GetMyJoinPostReq();
		req.setUserId(userId);
		req.setPage(String.valueOf(page));
		req.setSize(String.valueOf(size));
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_MY_JOIN_POST, GetMyJoinPostHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture suggest(String userId, String content, OuerFutureListener listener) {
		// Free-text content plus user id, sent by POST with the default handler.
		SuggestReq req = new SuggestReq();
		req.setUserId(userId);
		req.setContent(content);
		return execHttpPostFuture(OuerCst.REQUEST_API.USER_SUGGEST, ImeiDefaultHttpHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getArticles(String userId, int page, int size, OuerFutureListener listener) {
		// Int paging is converted to strings because GetArticleReq's setters take strings.
		GetArticleReq req = new GetArticleReq();
		req.setUserId(userId);
		req.setPage(String.valueOf(page));
		req.setSize(String.valueOf(size));
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_ARTICLES, GetArticleHandler.class, req, listener);
	}
	
	@Override
	public AgnettyFuture getProducts(String userId, int page, int size, OuerFutureListener listener) {
		// Reuses GetArticleReq for its user id and paging fields; the collected-products endpoint
		// and GetCollectProductHandler make this a product list rather than articles.
		GetArticleReq req = new GetArticleReq();
		req.setUserId(userId);
		req.setPage(String.valueOf(page));
		req.setSize(String.valueOf(size));
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_COLLECTED_PRODUCTS, GetCollectProductHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture deleteArticle(String userId, String articleIdsJsonStr, OuerFutureListener listener) {
		// articleIdsJsonStr must already be a JSON string built by the caller; it is stored and
		// sent as is.
		DeleteArticlesReq req = new DeleteArticlesReq();
		req.setUserId(userId);
		req.setArticleIdsJsonStr(articleIdsJsonStr);
		return execHttpPostFuture(OuerCst.REQUEST_API.DELETE_ARTICLES, ImeiDefaultHttpHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture deleteProduct(String userId, String productIdsJsonStr, OuerFutureListener listener) {
		// Same pattern as deleteArticle, with the product ids supplied as a ready-made JSON
		// string.
		DeleteProductReq req = new DeleteProductReq();
		req.setUserId(userId);
		req.setProductIdsJsonStr(productIdsJsonStr);
		return execHttpPostFuture(OuerCst.REQUEST_API.DELETE_PRODUCTS, ImeiDefaultHttpHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getFreeUseProduct(int page, int size, OuerFutureListener listener) {
		// Here page and size stay ints, since GetFreeUseReq's setters take them as ints.
		GetFreeUseReq req = new GetFreeUseReq();
		req.setPage(page);
		req.setSize(size);
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_FREEUSE_PRODUCTS, GetFreeUseHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getUseReports(int page, int size, OuerFutureListener listener) {
		// Int-paged POST to the use-report endpoint, parsed by GetUseReportHandler.
		UseReportReq req = new UseReportReq();
		req.setPage(page);
		req.setSize(size);
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_USE_REPORTS, GetUseReportHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture applyProduct(String userId, String productId, String name, String addr, String phone, String email, OuerFutureListener listener) {
		// The caller's addr argument is stored as the bean's receiveAddr field; the other five
		// fields map across by name.
		ApplyProductReq req = new ApplyProductReq();
		req.setUserId(userId);
		req.setProductId(productId);
		req.setEmail(email);
		req.setName(name);
		req.setPhone(phone);
		req.setReceiveAddr(addr);
		return execHttpPostFuture(OuerCst.REQUEST_API.APPLY_PRODUCT, ImeiDefaultHttpHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getBbsNames(OuerFutureListener listener) {
		// POST with no request bean, so the server receives nothing beyond the shared headers.
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_BBS_NAMES, GetBbsNamesHandler.class, null, listener);
	}

	@Override
	public AgnettyFuture getMyPosts(String userId, int page, int size, OuerFutureListener listener) {
		// GetMyPostReq takes int paging, unlike the string paging of getMyJoinPosts.
		GetMyPostReq req = new GetMyPostReq();
		req.setUserId(userId);
		req.setPage(page);
		req.setSize(size);
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_MY_POSTS, GetMyPostsHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture deleteMyPosts(String userId, String postIdsJson, OuerFutureListener listener) {
		// The post ids arrive as a JSON string already serialized by the caller.
		DeleteMyPostReq req = new DeleteMyPostReq();
		req.setUserId(userId);
		req.setPostIdsJson(postIdsJson);
		return execHttpPostFuture(OuerCst.REQUEST_API.DELETE_MY_POSTS, ImeiDefaultHttpHandler.class, req, listener);
	}

	/**
	 * All parameters travel in the query string, so no request bean is built and null is passed as
	 * the data.
	 */
	public AgnettyFuture getWeiXinToken(String code, OuerFutureListener listener) {
		// The template keeps a literal {code} placeholder that is filled in on the next line.
		String urlTemplate = OuerCst.REQUEST_API.WEIXIN_ACCESS_TOKEN + "?appid=" + "YOUR_WEIXIN_APP_ID"
										+ "&secret=" + "YOUR_WEIXIN_SECRET"
										+ "&code={code}&grant_type=authorization_code";
		// String.replace swaps every {code} for the argument without URL-encoding it, so code
		// "ab12" gives "...&code=ab12&grant_type=authorization_code". A null code makes replace
		// throw a NullPointerException before any request starts.
		String url = urlTemplate.replace("{code}", code);
		return execHttpGetFuture(url, GetWeiXinTokenHandler.class, null, listener);
	}

	@Override
	public AgnettyFuture getCategories(OuerFutureListener listener) {
		// Parameterless GET for the home category list.
		return execHttpGetFuture(OuerCst.REQUEST_API.GET_HOME_CATEGORY, GetHomeCategoryHandler.class, null, listener);
	}

	@Override
	public AgnettyFuture getCommentReplyDetail(String userId, String replyUserId, String contentSpec, String id, int page, int size, OuerFutureListener listener) {
		// Six fields are set in an order that does not matter, because each one is only stored on
		// the bean before the POST.
		GetCommentReplyDetailReq req = new GetCommentReplyDetailReq();
		req.setContentSpec(contentSpec);
		req.setId(id);
		req.setPage(page);
		req.setReplyUserId(replyUserId);
		req.setSize(size);
		req.setUserId(userId);
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_COMMENT_REPLY_DETAIL, CommentReplyDetailHandler.class, req, listener);
	}

	@Override
	public AgnettyFuture getCommentReply(String userId, int page, int size, OuerFutureListener listener) {
		// User id plus int paging, parsed by CommentReplyHandler.
		GetCommentReplyReq req = new GetCommentReplyReq();
		req.setUserId(userId);
		req.setPage(page);
		req.setSize(size);
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_COMMENT_REPLY, CommentReplyHandler.class, req, listener);
	}
	
	@Override
	public AgnettyFuture getSysMsgs(String userId, int page, int size, OuerFutureListener listener) {
		// Same request shape as getCommentReply, sent to the system-message endpoint.
		SysMsgReq req = new SysMsgReq();
		req.setUserId(userId);
		req.setPage(page);
		req.setSize(size);
		return execHttpPostFuture(OuerCst.REQUEST_API.GET_SYSTEM_MSG, SysMsgsHandler.class, req, listener);
	}

	/**
	 * A LocalFuture makes no network call and carries no headers; it runs OuerLocalDefaultHandler
	 * with the given start delay and reports back through the listener.
	 */
	@Override
	public AgnettyFuture delay(int delay, OuerFutureListener listener) {
		return new LocalFuture.Builder(mContext)
			.setHandler(OuerLocalDefaultHandler.class)
			.setDelay(delay)
			.setListener(listener)
			.execute();
	}

	/**
	 * Same as delay but with DelaySplashHandler, so what happens once the delay ends is set by
	 * that handler.
	 */
	@Override
	public AgnettyFuture delaySplash(int delay, OuerFutureListener listener) {
		return new LocalFuture.Builder(mContext)
			.setHandler(DelaySplashHandler.class)
			.setDelay(delay)
			.setListener(listener)
			.execute();
	}

	@Override
	public AgnettyFuture schedule(int startTime, int intervalTime, int maxTimes,
			OuerFutureListener listener) {
		return null;
	}

	@Override
	public AgnettyFuture clearCache(OuerFutureListener listener) {
		// No delay is set, so the cache-clearing handler is scheduled straight away.
		return new LocalFuture.Builder(mContext)
			.setHandler(ClearCacheHandler.class)
			.setListener(listener)
			.execute();
	}

	@Override
	public AgnettyFuture location(OuerFutureListener listener) {
		return null;
	}

	@Override
	public AgnettyFuture appDownload(String url, String filePath, OuerFutureListener listener) {
		// Uses the shared header map, including the form content type, and asks DownloadFuture for
		// MODE_NEW, writing to filePath.
		return new DownloadFuture.Builder(mContext)
			.setHandler(OuerDownloadDefaultHandler.class)
			.setUrl(url)
			.setDownloadMode(DownloadFuture.MODE_NEW)
			.setPath(filePath)
			.setListener(listener)
			.setProperties(getProperties())
			.execute();
	}

	@Override
	public AgnettyFuture getAlbums(OuerFutureListener listener) {
		return null;
	}

	@Override
	public AgnettyFuture getAlbumPictures(long bucketId,
			OuerFutureListener listener) {
		return null;
	}

	@Override
	public AgnettyFuture commitPost(String userId, String title, String content, String bbsId, List<String> imgPaths, OuerFutureListener listener) {
		PublishPostReq req = new PublishPostReq();
		req.setUserId(userId);
		req.setTitle(title);
		req.setContent(content);
		req.setBbsId(bbsId);
		// The array is sized from imgPaths.size() before the emptiness check, so imgPaths must not
		// be null; an empty list gives a zero-length array and the loop is skipped.
		FormUploadFile[] files = new FormUploadFile[imgPaths.size()];
		if(ListUtil.isNotEmpty(imgPaths)) {
			for(int i = 0;i<imgPaths.size();i++) {
				// Field names are numbered from 1, so two images are sent as "Filedata1" and
				// "Filedata2"; each path is passed as both the second and the third constructor
				// argument.
				files[i] = new FormUploadFile("Filedata"+(i+1), imgPaths.get(i), imgPaths.get(i));
			}
		}
		// The builder is set up here instead of through execFormUploadFuture, and only
		// Accept-Language and User-Agent are set, so the form content-type header from
		// getProperties is not added to this upload.
		return new FormUploadFuture.Builder(mContext)
		.setUrl(OuerCst.REQUEST_API.PUBLISH_POST)
		.setHandler(PublishPostHandler.class)
		.setData(req)
		.setUploadFiles(files)
		.setListener(listener)
		.setProperty("Accept-Language", mApplication.getLocale())
		.setProperty("User-Agent", mApplication.getUA())
		.execute();
	}

	@Override
	public AgnettyFuture uploadAvatar(String userId, String avatarPath, OuerFutureListener listener) {
		// Only the user id goes in the bean; the image travels as a separate file part.
		UploadAvatarReq req = new UploadAvatarReq();
		req.setUserId(userId);
		// A single file part named "avatarImg", with the path passed as both the second and the
		// third constructor argument, as in commitPost.
		FormUploadFile file = new FormUploadFile("avatarImg", avatarPath, avatarPath);
		// Headers are set one by one as in commitPost, with the locale taken from mApplication
		// rather than from OuerUtil.
		return new FormUploadFuture.Builder(mContext)
		.setUrl(OuerCst.REQUEST_API.UPLOAD_AVATAR)
		.setHandler(UploadAvatarHandler.class)
		.setData(req)
		.setUploadFiles(file)
		.setListener(listener)
		.setProperty("Accept-Language", mApplication.getLocale())
		.setProperty("User-Agent", mApplication.getUA())
		.execute();
	}

}
