/*
 * Post detail: title, share URL, the authoring FashionUser and a list of InfoImg images, each with
 * a getter and setter.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class Post {
	private String title;
	private String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	private FashionUser fashionUser;
	private List<InfoImg> postImgInfos;

	/**
	 * The constructor doesn't take shareUrl, so it stays null until setShareUrl is called.
	 */
	public Post(String title, FashionUser fashionUser,
			List<InfoImg> postImgInfos) {
		this.title = title;
		this.fashionUser = fashionUser;
		this.postImgInfos = postImgInfos;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public FashionUser getFashionUser() {
		return fashionUser;
	}

	public void setFashionUser(FashionUser fashionUser) {
		this.fashionUser = fashionUser;
	}

	public List<InfoImg> getPostImgInfos() {
		return postImgInfos;
	}

	public void setPostImgInfos(List<InfoImg> postImgInfos) {
		this.postImgInfos = postImgInfos;
	}

}
