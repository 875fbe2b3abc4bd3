/*
 * Declares the app's request API as five nested interfaces, one per future kind. Each method takes
 * its inputs plus an OuerFutureListener and returns the AgnettyFuture it starts. Implementations
 * choose the handler and the URL for each call.
 */
package com.torbeno.android.imei.future.impl;

import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.imei.future.base.OuerFutureListener;

import java.util.List;

/**
 * The app's requests, grouped by the kind of future that serves them. Every method starts its
 * future at once and returns it; the outcome reaches the listener.
 */
public interface IOuerFuture {

    /**
     * Requests to the backend.
     */
    public interface HTTP {
        /**
         * version is passed as an int, while the OS type and the channel are free strings.
         */
        public AgnettyFuture checkUpgrade(int version, String osType, String channel, OuerFutureListener listener);

        public AgnettyFuture feedback(String content, String contact, OuerFutureListener listener);

        public AgnettyFuture getHomeBanner(OuerFutureListener listener);

        public AgnettyFuture getHomeMidBanner(OuerFutureListener listener);

        public AgnettyFuture getEditRecommond(int page, int size, OuerFutureListener listener);

        public AgnettyFuture getDiscovery(OuerFutureListener listener);

        public AgnettyFuture getInfomationDetail(String infoId, OuerFutureListener listener);

        /**
         * Unlike the other paged calls, page and size are Strings here, so the caller formats the
         * numbers, e.g. "1" and "20".
         */
        public AgnettyFuture getComments(String id, String contentSpec, String page, String size, OuerFutureListener listener);

        public AgnettyFuture getPost(String postId, OuerFutureListener listener);

        /**
         * contentSpec names the kind of item, as in the search request, and id names the item
         * within it.
         */
        public AgnettyFuture collectPostInfoPro(String userId, String contentSpec, String id, OuerFutureListener listener);

        /**
         * A product is named by its id together with productSite, so both are needed.
         */
        public AgnettyFuture getProduct(String productId, String productSite, OuerFutureListener listener);

        public AgnettyFuture getLimitedProducts(int page, int size, OuerFutureListener listener);

        public AgnettyFuture getCategoryBanner(String categoryId, OuerFutureListener listener);

        public AgnettyFuture getCategoryNews(String categoryId, int page, int size, OuerFutureListener listener);

        public AgnettyFuture getHotPostsByBbsId(String bbsId, int page, int size, OuerFutureListener listener);

        /**
         * One signature carries both the third-party token fields and the userName, pwd and
         * encrypt fields; the caller fills the group it uses.
         */
        public AgnettyFuture login(String authToken, String refreshToken, String expireTime, String openId, String authSite,
                String userName, String pwd, String encrypt, OuerFutureListener listener);

        public AgnettyFuture getUserInfo(String userId, OuerFutureListener listener);

        public AgnettyFuture register(String email, String userName, String password, String passwordAgain, OuerFutureListener listener);

        public AgnettyFuture getProductCategory(OuerFutureListener listener);

        /**
         * Same paging pair as the other list calls, with the category id given first.
         */
        public AgnettyFuture getProductByCategoryId(String productCategoryId, int page, int size, OuerFutureListener listener);

        public AgnettyFuture searchByContent(String contentSpec, String keyName, int page, int size, OuerFutureListener listener);

        public AgnettyFuture exitLogin(String userId, OuerFutureListener listener);

        /**
         * The target item is given as id plus contentSpec, and replyId is the one extra field
         * beyond a plain comment's.
         */
        public AgnettyFuture addComment(String userId, String id, String contentSpec, String content, String replyId,
                OuerFutureListener listener);

        public AgnettyFuture getMyJoinPosts(String userId, int page, int size, OuerFutureListener listener);

        public AgnettyFuture suggest(String userId, String content, OuerFutureListener listener);

        public AgnettyFuture getArticles(String userId, int page, int size, OuerFutureListener listener);

        public AgnettyFuture getProducts(String userId, int page, int size, OuerFutureListener listener);

        /**
         * The ids to delete arrive as one String, not a list, so the caller builds that text
         * before calling.
         */
        public AgnettyFuture deleteArticle(String userId, String articleIdsJsonStr, OuerFutureListener listener);

        /**
         * Takes the same single-String form for ids as deleteArticle.
         */
        public AgnettyFuture deleteProduct(String userId, String productIdsJsonStr, OuerFutureListener listener);

        public AgnettyFuture getFreeUseProduct(int page, int size, OuerFutureListener listener);

        public AgnettyFuture getUseReports(int page, int size, OuerFutureListener listener);

        /**
         * All applicant details are separate Strings, so the caller passes each field on its own.
         */
        public AgnettyFuture applyProduct(String userId, String productId, String name, String addr, String phone, String email,
                OuerFutureListener listener);

        public AgnettyFuture getBbsNames(OuerFutureListener listener);

        public AgnettyFuture getMyPosts(String userId, int page, int size, OuerFutureListener listener);

        /**
         * Post ids, like the collected-item ids, go as one String.
         */
        public AgnettyFuture deleteMyPosts(String userId, String postIdsJson, OuerFutureListener listener);

        public AgnettyFuture getCategories(OuerFutureListener listener);

        /**
         * Besides the paging pair, this call takes both userId and replyUserId, plus the target
         * item as contentSpec and id.
         */
        public AgnettyFuture getCommentReplyDetail(String userId, String replyUserId, String contentSpec, String id, int page,
                int size, OuerFutureListener listener);

        public AgnettyFuture getCommentReply(String userId, int page, int size, OuerFutureListener listener);

        public AgnettyFuture getSysMsgs(String userId, int page, int size, OuerFutureListener listener);
    }

    /**
     * Work on a worker thread, with no network.
     */
    public interface LOCAL {
        /**
         * delay and delaySplash take the same int and listener and differ only in name here.
         */
        public AgnettyFuture delay(int delay, OuerFutureListener listener);

        public AgnettyFuture delaySplash(int delay, OuerFutureListener listener);

        /**
         * All three schedule values are ints, passed through to the implementation as given.
         */
        public AgnettyFuture schedule(int startTime, int intervalTime, int maxTimes, OuerFutureListener listener);

        public AgnettyFuture clearCache(OuerFutureListener listener);

        public AgnettyFuture location(OuerFutureListener listener);
    }

    /**
     * Queries of the device's picture albums.
     */
    public interface MAIN {
        /**
         * Albums come back through the listener and are queried without network.
         */
        public AgnettyFuture getAlbums(OuerFutureListener listener);

        /**
         * Albums are picked by a long bucketId.
         */
        public AgnettyFuture getAlbumPictures(long bucketId, OuerFutureListener listener);
    }

    /**
     * Downloads to a file, with progress.
     */
    public interface DOWNLOAD {
        /**
         * Takes both the source url and the destination filePath.
         */
        public AgnettyFuture appDownload(String url, String filePath, OuerFutureListener listener);
    }

    /**
     * Multipart form uploads.
     */
    public interface UPLOAD {
        /**
         * The images go as a List of path strings, alongside the post's text fields and its bbsId.
         */
        public AgnettyFuture commitPost(String userId, String title, String content, String bbsId, List<String> imgPaths,
                OuerFutureListener listener);

        /**
         * The avatar goes as a path string, while UploadAvatarReq carries only userId as a text
         * field.
         */
        public AgnettyFuture uploadAvatar(String userId, String avatarPath, OuerFutureListener listener);
    }
}
