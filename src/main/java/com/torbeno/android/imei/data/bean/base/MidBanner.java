/*
 * Wraps a list of HomeMidBanner, null until set.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class MidBanner {
	private List<HomeMidBanner> homeMidBanners;

	public List<HomeMidBanner> getHomeMidBanners() {
		return homeMidBanners;
	}

	public void setHomeMidBanners(List<HomeMidBanner> homeMidBanners) {
		this.homeMidBanners = homeMidBanners;
	}
}
