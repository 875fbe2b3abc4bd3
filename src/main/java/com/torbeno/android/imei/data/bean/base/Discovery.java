/*
 * Data holder for the discovery screen, with top banners, one middle banner, forum items and
 * grouped fashion users. All four fields start null and are filled only through setters, since
 * there is no constructor.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class Discovery {
	private List<DiscoveryBanner> topBanners;
	private List<BbsItem> bbsItems;
	private List<FashionUserWrap> fashionUsers;
	/**
	 * A single banner, unlike topBanners, which is a list.
	 */
	private DiscoveryBanner midBanner;

	public DiscoveryBanner getMidBanner() {
		return midBanner;
	}

	public void setMidBanner(DiscoveryBanner midBanner) {
		this.midBanner = midBanner;
	}

	public List<BbsItem> getBbsItems() {
		return bbsItems;
	}

	public void setBbsItems(List<BbsItem> bbsItems) {
		this.bbsItems = bbsItems;
	}

	public List<DiscoveryBanner> getTopBanners() {
		return topBanners;
	}

	public void setTopBanners(List<DiscoveryBanner> topBanners) {
		this.topBanners = topBanners;
	}

	public List<FashionUserWrap> getFashionUsers() {
		return fashionUsers;
	}

	public void setFashionUsers(List<FashionUserWrap> fashionUsers) {
		this.fashionUsers = fashionUsers;
	}

}
