/*
 * Read-only serializable wrapper around the home page's HomeBanner list; the getter returns that
 * list itself, which may be null.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * The banners at the top of the home page.
 */
public class TopBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HomeBanner> homeBanners;

    public List<HomeBanner> getHomeBanners() {
        return homeBanners;
    }

}
