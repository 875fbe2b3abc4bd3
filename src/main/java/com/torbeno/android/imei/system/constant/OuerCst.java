/*
 * Nests broadcast action names and request URLs under one class. Every URL is a static string
 * joined from SERVER, so the URLs differ from one another only by their paths.
 */
package com.torbeno.android.imei.system.constant;

/**
 * App-wide constants. Every backend URL is built from one setting, the system property
 * "ouer.server" (no trailing slash), read once when this class loads.
 */
public class OuerCst {

    /**
     * Turns on the image decoder's logging.
     */
    public static final boolean DEBUG           = false;

    /**
     * Address of the backend server, e.g. "http://127.0.0.1:8910".
     */
    public static final String SERVER           = System.getProperty("ouer.server", "http://127.0.0.1:8910");

    /**
     * Root of the API host; the login cookie is looked up under it.
     */
    public static final String IMEI_API_URL_TWO = SERVER + "/";

    /**
     * Local broadcast actions.
     */
    public static class BROADCAST_ACTION {
        /**
         * Receivers must match this exact string, so any change here must be made wherever the
         * action is registered or sent.
         */
        public static final String COOKIE_INVALID_ACTION = "com.torbeno.android.imei.BROADCAST_ACTION.COOKIE_INVALID_ACTION";
    }

    /**
     * Whole request URLs. Those that callers extend with "?..." carry no query string of their own.
     */
    public static class REQUEST_API {
        private static final String API                  = SERVER + "/api";

        // 首页
        public static final String GET_HOME_BANNER          = API + "/home/banner";
        public static final String GET_HOME_MID_BANNER      = API + "/home/midBanner";
        public static final String GET_GET_EDIT_RECOMMOND   = API + "/home/editorRecommend";
        public static final String GET_HOME_CATEGORY        = API + "/home/categories";
        /**
         * Discovery sits directly under /api, outside the /home segment used by the lines above.
         */
        public static final String GET_DISCOVERY            = API + "/discovery";

        // 资讯
        public static final String GET_INFOMATION           = API + "/info/detail";
        /**
         * Neither category path has a place for the category id, so the category id is not part of
         * these URLs.
         */
        public static final String GET_CATEGORY_BANNER      = API + "/category/banner";
        public static final String GET_CATEGORY_NEWS        = API + "/category/news";

        // 评论
        public static final String GET_COMMENTS             = API + "/comment/list";
        public static final String ADD_COMMENT              = API + "/comment/add";
        /**
         * Two reply endpoints share /comment: replies for a paged list and replyDetail for one
         * item's thread.
         */
        public static final String GET_COMMENT_REPLY        = API + "/comment/replies";
        public static final String GET_COMMENT_REPLY_DETAIL = API + "/comment/replyDetail";

        // 帖子
        public static final String GET_POST                 = API + "/post/detail";
        public static final String GET_BBS_NAMES            = API + "/bbs/names";
        public static final String GET_HOT_HOSTS_BY_BBSID   = API + "/bbs/hotPosts";
        public static final String PUBLISH_POST             = API + "/post/publish";
        public static final String GET_MY_POSTS             = API + "/post/mine";
        /**
         * Each delete endpoint is a separate path from its list endpoint: /post/mine lists and
         * /post/deleteMine removes.
         */
        public static final String DELETE_MY_POSTS          = API + "/post/deleteMine";
        public static final String GET_MY_JOIN_POST         = API + "/post/joined";

        // 商品
        public static final String GET_PRODUCT              = API + "/product/detail";
        public static final String GET_LIMITED_PRODUCT      = API + "/product/limited";
        public static final String GET_PRODUCT_CATEGORY     = API + "/product/categories";
        public static final String GET_PRODUCT_BY_CATEGORY  = API + "/product/byCategory";

        // 收藏
        public static final String COLLECT_INFO_PRO_POST    = API + "/collect/add";
        public static final String GET_ARTICLES             = API + "/collect/articles";
        /**
         * Collected articles and products each have one list path and one delete path under
         * /collect.
         */
        public static final String GET_COLLECTED_PRODUCTS   = API + "/collect/products";
        public static final String DELETE_ARTICLES          = API + "/collect/deleteArticles";
        public static final String DELETE_PRODUCTS          = API + "/collect/deleteProducts";

        // 搜索
        public static final String SEARCH_BY_KEY_NAME       = API + "/search";

        // 用户
        public static final String LOGIN                    = API + "/user/login";
        public static final String REGISTER                 = API + "/user/register";
        public static final String GET_USER_INFO            = API + "/user/info";
        public static final String EXIT_LOGIN               = API + "/user/logout";
        public static final String UPLOAD_AVATAR            = API + "/user/avatar";
        public static final String USER_SUGGEST             = API + "/user/suggest";
        /**
         * The mixed-case names here and below are ordinary URL strings, built the same way as the
         * rest.
         */
        public static final String UpdateUserAreasUrl       = API + "/user/area";

        // 消息
        public static final String GET_SYSTEM_MSG           = API + "/msg/system";

        // 免费试用
        public static final String GET_FREEUSE_PRODUCTS     = API + "/try/products";
        public static final String GET_USE_REPORTS          = API + "/try/reports";
        public static final String APPLY_PRODUCT            = API + "/try/apply";
        /**
         * All trial paths share /api/try and carry no query string, so callers may extend them
         * with "?".
         */
        public static final String FreeTryLists             = API + "/try/list";
        public static final String FreeDetailUrl            = API + "/try/detail";
        public static final String FreeTryUsersUrl          = API + "/try/applicants";
        public static final String FreeReportsUrl           = API + "/try/productReports";
        public static final String MyTrysDoingUrl           = API + "/try/mine";

        // 广告位
        public static final String LOC                      = API + "/ad/cover?slot=launch";
        /**
         * The ad-slot URLs already carry "?slot=", so any extra parameter must be joined with "&",
         * e.g. HOMECOVER plus "&x=1".
         */
        public static final String HOMECOVER                = API + "/ad/cover?slot=homeDialog";
        public static final String HOMEFOOTERCOVER          = API + "/ad/cover?slot=homeFooter";
        public static final String CONTENTFOOTER            = API + "/ad/cover?slot=contentFooter";
        public static final String BUYBANNER                = API + "/ad/cover?slot=buyFooter";
        /**
         * The free-trial slot follows the same pattern, differing from the other slots only in its
         * slot value.
         */
        public static final String FreeAdvertUrl            = API + "/ad/cover?slot=freeTry";
        /** The ad id is appended by the caller. */
        public static final String ClICKADVERT              = API + "/ad/click?adId=";

        // 升级
        public static final String CHEECK_UPGRADE           = API + "/app/checkUpgrade";

        /** WeChat OAuth2 token exchange, served by the same host. */
        public static final String WEIXIN_ACCESS_TOKEN      = SERVER + "/sns/oauth2/access_token";
    }
}
