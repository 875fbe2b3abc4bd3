/*
 * Serializable discovery banner whose own fields are private behind getters. The ad fields are
 * public and have no accessors, so code reads and writes them directly.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * A banner of the discovery page. Ad banners carry the public ad fields; adContentType
 * non-null marks an ad.
 */
public class DiscoveryBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String bannerType;
    private String bannerImg;
    private String url;

    // 广告字段
    public String adId;
    public String adContentType;
    public String adLink;
    public String adVideoUrl;
    public String adContentId;
    /**
     * Holds TopAdvertImages entries, the same picture type that HomeBanner uses.
     */
    public List<TopAdvertImages> adImages;

    public String getId() {
        return id;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getUrl() {
        return url;
    }

}
