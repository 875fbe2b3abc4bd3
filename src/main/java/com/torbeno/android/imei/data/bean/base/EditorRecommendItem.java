/*
 * Serializable home list row that mixes read-only editorial fields behind getters with public ad
 * fields that have no accessors. Nothing in the class ties the two groups together, so a row may
 * carry values in both, and any field may be null.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * One editor pick of the home list, or an ad row when adContentType is set. specId is the id
 * of the info, product or post named by contentSpec.
 */
public class EditorRecommendItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String category;
    private String categoryId;
    private String imgUrl;
    private String publishDate;
    private String title;
    private String contentSpec;
    private String specId;

    // 广告字段
    public String adId;
    public String adTitle;
    public String adContentType;
    public String adLink;
    public String adVideoUrl;
    public String adContentId;
    /**
     * Uses EditorRecomentItemImage, the same picture type as LimitedProductItem, and not
     * TopAdvertImages like the banners.
     */
    public List<EditorRecomentItemImage> adImages;

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public String getContentSpec() {
        return contentSpec;
    }

    public String getSpecId() {
        return specId;
    }

}
