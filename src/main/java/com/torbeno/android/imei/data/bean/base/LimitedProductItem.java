/*
 * Serializable product row that pairs private product fields and getters with public ad fields
 * that have no accessors and the same shape as in EditorRecommendItem.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * A product of the limited-time or category lists, or an ad row when adContentType is set.
 * price and defPrice are numeric strings.
 */
public class LimitedProductItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String imgUrl;
    private String title;
    private int collectNum;
    /**
     * Both prices are strings, so a caller that compares or adds them has to parse them first, for
     * example with Double.parseDouble, and handle a null or malformed value.
     */
    private String price;
    private String defPrice;

    // 广告字段
    public String adId;
    public String adTitle;
    public String adContentType;
    public String adLink;
    public String adVideoUrl;
    public String adContentId;
    public List<EditorRecomentItemImage> adImages;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public String getPrice() {
        return price;
    }

    public String getDefPrice() {
        return defPrice;
    }

}
