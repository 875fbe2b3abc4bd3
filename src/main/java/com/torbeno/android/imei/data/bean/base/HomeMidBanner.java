/*
 * Serializable mid-page ad with public fields. Only adContentType and adImages also have getters,
 * and adImages holds MidAdvertImages rather than the picture type the top banners use.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * The ad in the middle of the home page.
 */
public class HomeMidBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    // 广告字段
    public String adId;
    public String adContentType;
    public String adLink;
    public String adVideoUrl;
    public String adContentId;
    public List<MidAdvertImages> adImages;

    public String getAdContentType() {
        return adContentType;
    }

    public List<MidAdvertImages> getAdImages() {
        return adImages;
    }

}
