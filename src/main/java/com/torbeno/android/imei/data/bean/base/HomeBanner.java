/*
 * Read-only serializable banner with every field private behind a getter, unlike the other banner
 * types, whose ad fields are public. The plain fields imgUrl, title and desc run parallel to the
 * ad fields adImages, adTitle and adDesc. A reader picks one set per banner, and testing
 * getAdImages with ListUtil.isNotEmpty tells null and empty apart from a filled list.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * A home or category banner. With adImages it shows the ad picture, title and description;
 * otherwise imgUrl, title and desc.
 */
public class HomeBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String imgUrl;
    private String title;
    private String desc;
    private String contentSpec;
    private String adId;
    private String adTitle;
    private String adDesc;
    private String adContentType;
    private String adLink;
    private String adVideoUrl;
    private String adContentId;
    /**
     * getAdImages returns this list itself, so a caller that changes it also changes the banner.
     */
    private List<TopAdvertImages> adImages;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContentSpec() {
        return contentSpec;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getAdContentType() {
        return adContentType;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public String getAdContentId() {
        return adContentId;
    }

    public List<TopAdvertImages> getAdImages() {
        return adImages;
    }

}
