/*
 * Builds the video API URLs by joining AppConfig.baseUrl, a fixed path and the current user's id,
 * so UserSession must already hold a user when any of them is called.
 */
package com.pc.android.video.url;

import com.pc.android.core.config.AppConfig;
import com.pc.android.core.session.UserSession;

public class ApiUrls {

    public static String getInitUrl() {
        return AppConfig.baseUrl + "video/init/2/json/" + UserSession.getInstance().getUserId();
    }

    public static String getListUrl(int pageIndex) {
        return AppConfig.baseUrl + "video/list/2.1/json/"
                + UserSession.getInstance().getUserId() + "/" + pageIndex;
    }

    /**
     * playedIds is appended as the last path segment as it stands: page 2 with ids 12-15 ends in
     * /2/12-15.
     */
    public static String getFilteredListUrl(int pageIndex, String playedIds) {
        return AppConfig.baseUrl + "video/list/2/json/"
                + UserSession.getInstance().getUserId() + "/" + pageIndex + "/" + playedIds;
    }

    public static String getPopUrl() {
        return AppConfig.baseUrl + "video/pop/2.1/json/" + UserSession.getInstance().getUserId();
    }

    public static String getCountUrl() {
        return AppConfig.baseUrl + "video/count/2/json/" + UserSession.getInstance().getUserId();
    }
}
