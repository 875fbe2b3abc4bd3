/*
 * Post summary used in lists: time, comment count, image URL, title, id and forum name, plus a UI
 * selection flag. A set of public ad fields lets the same type carry an ad entry.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class HotPost {

	private String postTime;
	private String postCommentNum;
	private String postImgUrl;
	private String title;
	private String postId;
	private String bbsName;

	/**
	 * The ad fields, including adImages, are not set by the constructor. They stay null until
	 * assigned directly.
	 */
	public String adDesc;
	public String adSourceType;
	public String adContentType;
	public String adLink;
	public String adVideoUrl;
	public String adTimeout;
	public String adId;
	public String adContentId;
	public String adTitle;

	public List<EditorRecomentItemImage> adImages;

	/**
	 * Selection flag, false for each new instance, toggled only through setSelect.
	 */
	private boolean isSelect = false;

	public HotPost(String postTime, String postCommentNum, String postImgUrl,
			String title, String postId, String bbsName) {
		this.postTime = postTime;
		this.postCommentNum = postCommentNum;
		this.postImgUrl = postImgUrl;
		this.title = title;
		this.postId = postId;
		this.bbsName = bbsName;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getBbsName() {
		return bbsName;
	}

	public void setBbsName(String bbsName) {
		this.bbsName = bbsName;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getPostCommentNum() {
		return postCommentNum;
	}

	public void setPostCommentNum(String postCommentNum) {
		this.postCommentNum = postCommentNum;
	}

	public String getPostImgUrl() {
		return postImgUrl;
	}

	public void setPostImgUrl(String postImgUrl) {
		this.postImgUrl = postImgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

}
