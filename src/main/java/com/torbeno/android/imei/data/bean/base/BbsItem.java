/*
 * Data holder for one forum entry: its id, name, image URL and a linked post's id and description,
 * each exposed through a getter and setter.
 */
package com.torbeno.android.imei.data.bean.base;

public class BbsItem {

	private String bbsId;
	private String bbsName;
	private String bbsImgUrl;
	private String postDesc;
	private String postId;

	/**
	 * The constructor doesn't take bbsName, so it stays null until setBbsName is called.
	 */
	public BbsItem(String bbsId, String bbsImgUrl, String postDesc,
			String postId) {
		this.bbsId = bbsId;
		this.bbsImgUrl = bbsImgUrl;
		this.postDesc = postDesc;
		this.postId = postId;
	}

	public String getBbsName() {
		return bbsName;
	}

	public void setBbsName(String bbsName) {
		this.bbsName = bbsName;
	}

	public String getBbsId() {
		return bbsId;
	}

	public void setBbsId(String bbsId) {
		this.bbsId = bbsId;
	}

	public String getBbsImgUrl() {
		return bbsImgUrl;
	}

	public void setBbsImgUrl(String bbsImgUrl) {
		this.bbsImgUrl = bbsImgUrl;
	}

	public String getPostDesc() {
		return postDesc;
	}

	public void setPostDesc(String postDesc) {
		this.postDesc = postDesc;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

}
